/*
 * Exposes one integer drawable resource identifier as a static field.
 */
package androidx.appcompat.resources;

public final class R$drawable {
        public static int abc_vector_test = 2131165306;

        /**
         * Private, so the class cannot be instantiated.
         */
        private R$drawable() {
        }
}
