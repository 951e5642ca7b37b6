/*
 * Stand-in for the Google Maps v1 add-on (com.google.android.maps), which no registry serves.
 * It keeps what is read back and draws no map.
 */
package com.google.android.maps;

public abstract class Overlay {
}
