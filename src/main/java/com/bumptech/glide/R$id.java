/*
 * Gives Glide's package its single view-tag id constant. The private constructor keeps the holder
 * from being instantiated.
 */
package com.bumptech.glide;

/**
 * Glide's ViewTarget reads this id at run time; res/values/public.xml keeps the value in the
 * resource table.
 */
public final class R$id {
      public static int glide_custom_view_target_tag = 0x7f0b0026;

      private R$id() {}
}
