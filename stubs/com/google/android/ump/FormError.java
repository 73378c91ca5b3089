// Stand-in for Google's User Messaging Platform FormError (not rebuilt here): no form ever fails.
package com.google.android.ump;

public class FormError {
}
