/*
 * Declares an empty package-private class in the adapter package, with no members.
 */
package com.obdedex.z5.app.adapter;

class UnusedPlaceholder2 {}
