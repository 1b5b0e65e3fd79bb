/*
 * An AI effect that also stores a string resource id for a two-photo prompt, alongside its
 * inherited fields.
 */
package photogrid.photocollagemaker.photoeditor.squarepic.aiphoto;

/**
 * 带字符串资源 ID 的效果条目。
 */
public class EffectItemWithResId extends AiEffect {
    private int twoPhotoPromptResId;

    public int getTwoPhotoPromptResId() {
        return twoPhotoPromptResId;
    }

    public void setTwoPhotoPromptResId(int resId) {
        twoPhotoPromptResId = resId;
    }
}
