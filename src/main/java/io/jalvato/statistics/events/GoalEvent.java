/*
 * Goal event with category 9360. Its payload nests a goal object holding the category, the
 * optional action, label and value, custom attributes, and any semantic attributes a subclass
 * supplies. Setters ignore null input and return this, so calls can be chained, and getValue
 * reports 0 when no value was set.
 */
package io.jalvato.statistics.events;

import io.jalvato.internal.ObjectUtils;
import io.jalvato.internal.Param;
import io.jalvato.statistics.Tracker;

public class GoalEvent extends Event {

    private String category;
    private String action;
    private String label;
    private Integer value;
    private Param customAttributes = new Param();

    /**
     * The single-argument form leaves action null.
     */
    public GoalEvent (String category) {
        this(category, null);
    }

    public GoalEvent(String category, String action) {
        this.category = category;
        this.action = action;
    }

    /**
     * Hook for subclasses; returning null leaves semanticAttributes out of the goal object.
     */
    protected Param getSemanticAttributes() {
        return null;
    }

    @Override
    public Param getEventData(Tracker tracker) {
        Param goalData = new Param()
            .put("category", category)
            .maybePut("action", action)
            .maybePut("label", label)
            .maybePut("value", value)
            .maybePut("customAttributes", customAttributes);

        Param semanticAttributes = getSemanticAttributes();
        if (semanticAttributes != null) {
            goalData.put("semanticAttributes", semanticAttributes);
        }
        return new Param().put("goal", goalData);
    }

    @Override
    public int getCategory() {
        return 9360;
    }

    public String getGoalCategory() {
        return this.category;
    }

    public int getValue() {
        // Unboxes the stored value; the default null gives 0 instead of a NullPointerException.
        return this.value != null ? this.value : 0;
    }

    public GoalEvent setAction(String action) {
        if (action != null) {
            this.action = action;
        }

        return this;
    }

    public GoalEvent setCategory(String category) {
        if (category != null) {
            this.category = category;
        }

        return this;
    }

    /**
     * Skips values that ObjectUtils.isEmpty treats as empty, so such a call leaves earlier
     * attributes untouched.
     */
    public GoalEvent setCustomAttribute(String key, Object value) {
        if (!ObjectUtils.isEmpty(value)) {
            this.customAttributes.maybePut(key, value);
        }
        return this;
    }

    public GoalEvent setLabel(String label) {
        if(label != null) {
            this.label = label;
        }
        return this;
    }

    public GoalEvent setValue(Integer value) {
        if(value != null) {
            this.value = value;
        }
        return this;
    }
}
