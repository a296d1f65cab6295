/*
 * Declares a public class with no fields or methods, only Java's implicit default constructor.
 */
package com.calvolio.gpgpu.utils;

public class Statistics {

}
