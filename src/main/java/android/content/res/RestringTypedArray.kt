/*
 * Returns attribute text from its string resource, or TypedArray's own getText when no id is set.
 */
package android.content.res

class RestringTypedArray : TypedArray() {
    override fun getText(index: Int): CharSequence {
        var result: CharSequence? = getStringFromResources(index)
        if (result == null) {
            result = super.getText(index)
        }
        return result
    }
}
