/*
 * Mutable data holder for one AI effect: an id, a display name, a model string, preview and
 * original URLs, a lock flag, a string resource id for the prompt, and a link to its EffectGroup.
 * There is no constructor logic, so until a setter runs the ints are 0, the flag is false and the
 * references are null. EffectGroup.addEffect does not call setGroup, so the group link has to be
 * set separately. PAAIProcessActivity reads the prompt id for single-image processing and the name
 * for its title.
 */
package photogrid.photocollagemaker.photoeditor.squarepic.aiphoto;

public class AiEffect {
    private int effectId;
    private String name;
    private String model;
    private String previewUrl;
    private String originalUrl;
    private boolean locked;
    private int promptResId;
    private EffectGroup group;

    public int getEffectId() {
        return effectId;
    }

    public String getName() {
        return name;
    }

    public String getOriginalUrl() {
        return originalUrl;
    }

    public EffectGroup getGroup() {
        return group;
    }

    public String getPreviewUrl() {
        return previewUrl;
    }

    public int getPromptResId() {
        return promptResId;
    }

    public String getModel() {
        return model;
    }

    public boolean isLocked() {
        return locked;
    }

    public void setEffectId(int effectId) {
        this.effectId = effectId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public void setOriginalUrl(String originalUrl) {
        this.originalUrl = originalUrl;
    }

    public void setGroup(EffectGroup group) {
        this.group = group;
    }

    public void setPreviewUrl(String previewUrl) {
        this.previewUrl = previewUrl;
    }

    public void setPromptResId(int promptResId) {
        this.promptResId = promptResId;
    }

    public void setModel(String model) {
        this.model = model;
    }
}
