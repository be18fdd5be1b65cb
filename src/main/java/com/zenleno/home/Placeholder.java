/*
 * Declares an empty final class with no fields or methods.
 */
package com.zenleno.home;

public final class Placeholder {
}
