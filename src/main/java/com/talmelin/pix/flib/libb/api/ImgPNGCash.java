/*
 * An empty class with no fields or methods.
 */
package com.talmelin.pix.flib.libb.api;

public class ImgPNGCash {
}
