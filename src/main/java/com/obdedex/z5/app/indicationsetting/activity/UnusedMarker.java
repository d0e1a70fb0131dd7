/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.obdedex.z5.app.indicationsetting.activity;

class UnusedMarker {}
