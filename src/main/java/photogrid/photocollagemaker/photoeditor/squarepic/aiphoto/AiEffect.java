package photogrid.photocollagemaker.photoeditor.squarepic.aiphoto;

/**
 * Mutable data holder for one effect; every field is optional and is null, zero or false until
 * set.
 */
public class AiEffect {
    private int effectId;
    private String name;
    private String model;
    private String prompt;
    private String thumbnailUrl;
    private boolean locked;
    private int sortOrder;
    private EffectGroup group;

    public int getEffectId() {
        return effectId;
    }

    /**
     * May be null; the process screen then shows the group name instead.
     */
    public String getName() {
        return name;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public EffectGroup getGroup() {
        return group;
    }

    public String getPrompt() {
        return prompt;
    }

    public int getSortOrder() {
        return sortOrder;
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

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public void setGroup(EffectGroup group) {
        this.group = group;
    }

    public void setPrompt(String prompt) {
        this.prompt = prompt;
    }

    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    public void setModel(String model) {
        this.model = model;
    }
}
