/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.obdedex.z5.app.adapter;

class UnusedPlaceholder {
}
