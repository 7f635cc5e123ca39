/*
 * Kept at runtime so it can be read from each field by reflection; several marked columns together
 * can make up the key.
 */
package com.galtenor.staticslio.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a column as part of the key that finds, updates and deletes a row.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface PrimaryKey {
    boolean value();
}
