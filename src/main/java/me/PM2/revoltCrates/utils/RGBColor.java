/*
 * Mutable holder for red, green and blue integers that start at 0, 0, 0. Values are stored as
 * given with no check, so they are not kept within 0 to 255.
 */
package me.PM2.revoltCrates.utils;

public class RGBColor {
   int red;
   int green;
   int blue;

   public RGBColor() {
      this(0, 0, 0);
   }

   public RGBColor(int red, int green, int blue) {
      this.red = red;
      this.blue = blue;
      this.green = green;
   }

   public int getRed() {
      return this.red;
   }

   public void setRed(int rgbRed) {
      this.red = rgbRed;
   }

   public int getGreen() {
      return this.green;
   }

   public void setGreen(int rgbGreen) {
      this.green = rgbGreen;
   }

   public int getBlue() {
      return this.blue;
   }

   public void setBlue(int rgbBlue) {
      this.blue = rgbBlue;
   }
}
