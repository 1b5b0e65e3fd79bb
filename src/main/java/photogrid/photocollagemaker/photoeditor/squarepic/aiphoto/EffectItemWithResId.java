package photogrid.photocollagemaker.photoeditor.squarepic.aiphoto;

/**
 * 带字符串资源 ID 的效果条目。
 */
public class EffectItemWithResId extends AiEffect {
    private int stringResId;

    public int getStringResId() {
        return stringResId;
    }

    public void setStringResId(int resId) {
        stringResId = resId;
    }
}
