// Part of the Restring stand-in (see Restring.java): resources that answer string lookups from the
// strings Restring holds and everything else from the resources they wrap.
package dev.b3nedikt.restring;

import android.content.res.Resources;

class RestringResources extends Resources {

    private final Resources base;

    /** Shares the wrapped resources' class loader and implementation, so drawables, layouts and configuration changes behave as there. */
    RestringResources(Resources base) {
        super(base.getClassLoader());
        setImpl(base.getImpl());
        this.base = base;
    }

    private CharSequence held(int id) {
        try {
            return Restring.getString(base.getResourceEntryName(id));
        } catch (Resources.NotFoundException e) {
            return null;
        }
    }

    @Override
    public CharSequence getText(int id) throws NotFoundException {
        CharSequence value = held(id);
        return value != null ? value : base.getText(id);
    }

    @Override
    public CharSequence getText(int id, CharSequence def) {
        CharSequence value = held(id);
        return value != null ? value : base.getText(id, def);
    }

    @Override
    public String getString(int id) throws NotFoundException {
        return getText(id).toString();
    }

    @Override
    public String getString(int id, Object... formatArgs) throws NotFoundException {
        return String.format(getConfiguration().getLocales().get(0), getString(id), formatArgs);
    }
}
