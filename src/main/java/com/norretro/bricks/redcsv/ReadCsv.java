package com.norretro.bricks.redcsv;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.GdxRuntimeException;
import com.badlogic.gdx.utils.StreamUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.lang.reflect.Field;

/**
 * Reads a CSV whose first line names the columns, one new bean per later line. A column fills the
 * field that Interpreter names after it; other columns and fields are left alone.
 */
public class ReadCsv {

    /**
     * Adds a bean for every non-blank line to out and closes the reader. Cells are trimmed and
     * converted by the field's type through ConvertUtil, with the field's initial value as the
     * default, so a blank or unparsable number leaves it as the bean set it. A read or reflection
     * error is thrown as a GdxRuntimeException.
     */
    public <T> void read(Array<T> out, BufferedReader reader, Class<T> type) {
        try {
            String line = reader.readLine();
            if (line == null) {
                return;
            }
            String[] header = line.split(",");
            Field[] columns = new Field[header.length];
            for (Field field : type.getDeclaredFields()) {
                String name = Interpreter.iteratorAnnotations(field);
                for (int i = 0; i < header.length; i++) {
                    if (header[i].trim().equals(name)) {
                        field.setAccessible(true);
                        columns[i] = field;
                    }
                }
            }
            while ((line = reader.readLine()) != null) {
                if (line.trim().isEmpty()) {
                    continue;
                }
                // -1 keeps trailing empty cells; a short row leaves its missing fields unset.
                String[] cells = line.split(",", -1);
                T bean = type.getDeclaredConstructor().newInstance();
                for (int i = 0; i < columns.length && i < cells.length; i++) {
                    if (columns[i] != null) {
                        setField(bean, columns[i], cells[i].trim());
                    }
                }
                out.add(bean);
            }
        } catch (IOException | ReflectiveOperationException e) {
            throw new GdxRuntimeException("Error reading CSV into " + type.getName(), e);
        } finally {
            StreamUtils.closeQuietly(reader);
        }
    }

    private static void setField(Object bean, Field field, String cell) throws IllegalAccessException {
        Class<?> type = field.getType();
        if (type == int.class) {
            field.setInt(bean, ConvertUtil.convertToInt(cell, field.getInt(bean)));
        } else if (type == float.class) {
            field.setFloat(bean, ConvertUtil.convertToFloat(cell, field.getFloat(bean)));
        } else if (type == long.class) {
            field.setLong(bean, ConvertUtil.convertToLong(cell, field.getLong(bean)));
        } else if (type == byte.class) {
            field.setByte(bean, ConvertUtil.convertToByte(cell, field.getByte(bean)));
        } else if (type == boolean.class) {
            field.setBoolean(bean, ConvertUtil.convertToBoolean(cell, field.getBoolean(bean)));
        } else if (type == String.class) {
            field.set(bean, cell);
        }
    }
}
