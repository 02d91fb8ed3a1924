/*
 * Returns the string an attribute's resource id points to, or null when getResourceId yields its 0
 * default.
 */
@file:JvmName("RestringTypedArrayKt")

package android.content.res

import androidx.annotation.StyleableRes

fun TypedArray.getStringFromResources(@StyleableRes index: Int): String? {
    return getResourceId(index, 0)
        .takeIf { it != 0 }
        ?.let { resources.getString(it) }
}
