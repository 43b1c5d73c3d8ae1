/*
 * Handles a tap on an image's check box in the image picker. It keeps the item's selected flag,
 * its mark view and the adapter's shared selectedPaths list in step. It rejects GIFs over the size
 * limit, and new selections once maxCount paths are chosen; in both cases it unchecks the box and
 * shows a toast. After each accepted change it reports the new selection count to changeListener
 * when one is set.
 */
package com.selbebex.kelu.adapter;

import android.view.View;
import android.widget.Toast;

import com.selbebex.kelu.bean.ImageItem;
import com.selbebex.kelu.util.FileTypeUtil;
import com.selbebex.kelu.widget.CustomerToast;

class ImageCheckClickListener implements View.OnClickListener {
    final ImageSelectAdapter owner;
    final ImageSelectAdapter.PhotoSelectClickListener holder;
    final ImageItem imageBean;
    final int position;

    ImageCheckClickListener(ImageSelectAdapter adapter, ImageSelectAdapter.PhotoSelectClickListener holder, ImageItem imageBean, int i) {
        this.owner = adapter;
        this.holder = holder;
        this.imageBean = imageBean;
        this.position = i;
    }

    @Override
    public void onClick(View v) {
        // isCheck decides the branch: true takes the select path, false the deselect path.
        boolean isCheck = holder.holder.isChecked();
        String imPath = imageBean.getImagePath();
        String fileType = FileTypeUtil.getFileType(imPath);
        // 5 * 1024 * 1024 is 5,242,880 bytes. The limit applies only when the path's file type is
        // gif.
        if (fileType != null && fileType.equals("gif") && imageBean.getFileSize() > (5 * 1024 * 1024)) {
            this.holder.holder.setChecked(false);
            CustomerToast.makeText(owner.context, "\u60a8\u9009\u62e9\u7684GIF\u5927\u5c0f\u8d85\u8fc7\u4e865M.", Toast.LENGTH_SHORT).show();
        } else {
            if (isCheck) {
                // The check uses equality, so with maxCount 9 and nine paths already chosen, a
                // tenth selection is undone before anything else changes.
                if (owner.selectedPaths.size() == owner.maxCount) {
                    this.holder.holder.setChecked(false);
                    CustomerToast.makeText(owner.context, "\u56fe\u7247\u5df2\u7ecf\u9009\u597d\u4e86,\u4e0d\u9700\u8981\u66f4\u591a\u56fe\u7247", Toast.LENGTH_SHORT).show();
                    return;
                }
                imageBean.setSelected(true);
                owner.items.get(position).setSelected(true);
                this.holder.selectedMark.setVisibility(View.VISIBLE);
                // The contains checks keep selectedPaths free of duplicates and make a repeated
                // deselect harmless.
                if (!owner.selectedPaths.contains(imPath)) {
                    owner.selectedPaths.add(imPath);
                }
                if (owner.changeListener != null) {
                    owner.changeListener.onChangeText(owner.selectedPaths.size());
                    return;
                }
                return;
            }
            imageBean.setSelected(false);
            owner.items.get(position).setSelected(false);
            this.holder.selectedMark.setVisibility(View.GONE);
            if (owner.selectedPaths.contains(imPath)) {
                owner.selectedPaths.remove(imPath);
            }
            if (owner.changeListener != null) {
                owner.changeListener.onChangeText(owner.selectedPaths.size());
            }
        }
    }
}
