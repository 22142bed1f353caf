/*
 * Declares an empty final class with no fields, methods or state.
 */
package com.lantavan.trivial;

public final class DialogOwner {

}
