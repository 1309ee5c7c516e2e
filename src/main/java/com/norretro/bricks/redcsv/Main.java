package com.norretro.bricks.redcsv;

import com.badlogic.gdx.utils.Array;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

public class Main {

    public static void main(String[] args) throws IOException {
        Array<Bonus> bonus=new Array<>();
        ReadCsv readCsv = new ReadCsv();
        // Relative to the working directory (the project root) rather than the libGDX asset
        // folder; "/" works on every system.
        try (BufferedReader b = new BufferedReader(new FileReader("android/assets/Bonus.csv"))) {
            readCsv.read(bonus, b, Bonus.class);
        }
    }
}
