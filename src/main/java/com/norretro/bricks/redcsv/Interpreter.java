/*
 * Resolves the CSV column name for a reflected field: the text of its Value annotation when
 * present, otherwise the field's own Java name.
 */
package com.norretro.bricks.redcsv;

import java.lang.reflect.Field;

public class Interpreter {
    /**
     * * 解释打注解的类方法得到csv中字段
     */
    public static String iteratorAnnotations(Field field) {
        String result;
        if (field.isAnnotationPresent(Value.class)) {
            Value valueAnno = field.getAnnotation(Value.class);
            result = valueAnno.value();
            if (result == null) {
                result = field.getName();
            }
        } else {
            result = field.getName();
        }
        return result;
    }
}
