/*
 * Builds a table of level numbers from the files in the internal "level" directory. Constructing
 * an instance fills the shared static pathMap (number to file name) and array (numbers in listing
 * order); getFileNum reports how many files that scan found, and returns 0 until an instance
 * exists.
 */
package com.norretro.bricks.screen.data;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.Array;

import java.util.HashMap;

public class LevelData {

    private static FileHandle[] list;

    public static HashMap<Integer,String> pathMap = new HashMap<>();

    public static Array<Integer> array = new Array<>();

    public LevelData(){
        list = Gdx.files.internal("level").list();

        array.clear();
        for (FileHandle handle : list) {
            String fileName = handle.name();
            String[] split = fileName.split("\\.");

            String str = split[0];
            int num = getLevelNum(str);

            pathMap.put(num,fileName);
            array.add(num);
        }

    }

    private int getLevelNum(String str){
        int len = str.length();
        int num=0,mul=1;
        // Reads from the last character down to index 1, skipping non-digits, so "level12" gives
        // 2, then 1×10, for 12.
        for (int i=len-1;i>0;i--){
            int n = str.charAt(i);
            if (n>=48&&n<=57){
                n=n-48;
                num=num+n*mul;
                mul=mul*10;
            }
        }

        return num;
    }

    public static int getFileNum(){
        if (null!=list){
            return list.length;
        }
        return 0;
    }
}
