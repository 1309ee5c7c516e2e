/*
 * Tests the CSV reader on an inline text, then checks that loadFile fills each table with one
 * entry per non-blank data line of its file. In the inline case, header names (or a @Value name)
 * pick the private fields of Row. It shows blank lines skipped, unknown columns ignored, and bad
 * or missing cells leaving a field as it was. The file case sets up Gdx.files if no game has done
 * so and reads the game's CSV files through Gdx.files.internal.
 */
package com.norretro.bricks.res;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Files;
import com.badlogic.gdx.utils.Array;
import com.norretro.bricks.redcsv.Value;
import org.junit.jupiter.api.Test;

import java.io.BufferedReader;
import java.io.StringReader;

/**
 * The CSV reader behind CsvResource: on a small text, and on the game's own files (the tests run
 * in android/assets).
 */
class CsvResourceTest {

    /**
     * num and on start with non-default values, so a field the reader left alone can be told from
     * one it set.
     */
    public static class Row {
        private int id;
        @Value("label")
        private String name;
        private int num = 7;
        private float rate;
        private boolean on = true;
    }

    @Test
    void readsHeaderAndRows() {
        // A header and two data rows. The first has padded text and a blank num. The empty line
        // between the rows is skipped. The second row has an unparsable num and stops before rate.
        // No field matches the column "unknown".
        String csv = "id,label,num,rate,unknown\r\n1, one ,,2.5,x\r\n\r\n2,two,many\r\n";
        Array<Row> rows = new Array<Row>();
        CsvResource.readCsv.read(rows, new BufferedReader(new StringReader(csv)), Row.class);

        assertEquals(2, rows.size);
        Row first = rows.get(0);
        assertEquals(1, first.id);
        assertEquals("one", first.name);
        // A blank number keeps the bean's initial value; a column-less field is untouched.
        assertEquals(7, first.num);
        assertEquals(2.5f, first.rate, 0.0001f);
        assertTrue(first.on);
        Row second = rows.get(1);
        assertEquals(2, second.id);
        assertEquals("two", second.name);
        // Unparsable, and a cell missing from a short row.
        assertEquals(7, second.num);
        assertEquals(0, second.rate, 0.0001f);
    }

    @Test
    void loadFileFillsEveryTable() {
        if (Gdx.files == null) {
            Gdx.files = new Lwjgl3Files();
        }
        CsvResource.loadFile();

        assertEquals(rows("csv/skin.csv"), CsvResource.skinDataArray.size);
        assertEquals(rows("csv/coinbrick.csv"), CsvResource.coinBrickData.size);
        assertEquals(rows("csv/honor.csv"), CsvResource.honorData.size);
        assertEquals(rows("csv/daily.csv"), CsvResource.dailyData.size);
        assertEquals(rows("csv/propObtain.csv"), CsvResource.propObtainData.size);
        assertFalse(CsvResource.propBrickDataHashMap.isEmpty());
        assertTrue(CsvResource.skinDataBallHashMap.get(1001).getSkin_source().length() > 0);
        assertEquals(1, CsvResource.propBrickDataHashMap.get(1).getLevel_id());
        // Prop ids 1 to 6 must each have a positive price.
        for (int prop = 1; prop <= 6; prop++) {
            assertTrue(CsvResource.propObtainDataHashMap.get(prop).getPropPrice() > 0);
        }
    }

    /**
     * Counts the non-blank lines and starts at -1 to leave out the header, so a file with only a
     * header gives 0.
     */
    private static int rows(String path) {
        int rows = -1;
        for (String line : Gdx.files.internal(path).readString("UTF-8").split("\n")) {
            if (!line.trim().isEmpty()) {
                rows++;
            }
        }
        return rows;
    }
}
