package com.valmeza.android.storepulse.project.taskform;

import com.valmeza.android.storepulse.project.taskdetail.attach.AttachmentActions;

/**
 * Attachment row of the add-task form; its buttons report to the callback.
 */
public class AttachmentItem extends TaskItem {

    private final AttachmentActions.AttachmentCallback attachmentCallback;

    public AttachmentItem(TaskFormConfig config, AttachmentActions.AttachmentCallback attachmentCallback) {
        super(config);
        this.attachmentCallback = attachmentCallback;
    }

    public AttachmentActions.AttachmentCallback getAttachmentCallback() {
        return attachmentCallback;
    }
}
