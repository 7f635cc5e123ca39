/*
 * Declares an empty final class that has no fields or methods.
 */
package com.galtenor.staticslio.bean;

public final class BeanHolder {
}
