/*
 * Stand-in for the Google Maps v1 add-on (com.google.android.maps), which no registry serves.
 * It keeps what the app gives it and draws no map.
 */
package com.google.android.maps;

public abstract class Overlay {
}
