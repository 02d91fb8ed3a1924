package com.valmeza.android.storepulse.project.taskdetail.attach;

/**
 * Actions on a task's attachments.
 */
public final class AttachmentActions {

    private AttachmentActions() {
    }

    /**
     * Told of an attachment action: -1 adds a link, 0 adds a file (taken with the camera when
     * isCamera is set), n > 0 is a tap on the n-th attachment of the list.
     */
    public interface AttachmentCallback {
        void onAttachmentAction(int action, boolean isCamera);
    }
}
