/*
 * Manages groups of items keyed by unique integer tags and decides which groups are selected. The
 * visual change is left to a SelectionListener, and its boolean return decides whether a group's
 * selected flag actually flips. Mode 0 keeps one selected tag in selected; mode 1 keeps a list of
 * selected tags. multiSelect decides whether selecting a group that is already selected toggles it
 * off. A listener must be set before select or clearSelection is called.
 */
package com.dorridex.me.utils.helper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SelectionGroup<T> {

    private Map<Integer, GroupItem> groups;
    private SelectionListener<T> listener;
    /**
     * Tag of the current choice in mode 0. It starts at 0 and becomes Integer.MAX_VALUE after
     * clearSelection or after a multiSelect toggle-off.
     */
    private int selected;
    // 0: single selection, 1: multiple selection
    private int mode;
    private boolean multiSelect;
    private List<Integer> selectedTags;

    public SelectionGroup() {
        this(0, false);
    }

    public SelectionGroup(int mode, boolean multiSelect) {
        this.mode = mode;
        this.multiSelect = multiSelect;
        this.groups = new HashMap<>();

        // Only mode 1 allocates selectedTags, and only mode 1 paths read or change it.
        if (mode == 1) {
            this.selectedTags = new ArrayList<>();
        }
    }

    /**
     * @param tag   每个组必须指定唯一tag
     * @param items 具体每个Item元素
     */
    public void addGroup(int tag, T... items) {
        if (groups.containsKey(tag)) {
            throw new RuntimeException("Tag has been added in Group");
        }
        List<T> list = new ArrayList<>();
        // Items are copied into a new list, so later changes to the varargs array do not reach the
        // group.
        Collections.addAll(list, items);
        GroupItem group = new GroupItem(list);
        groups.put(tag, group);
    }

    /**
     * 执行切换操作
     */
    public void select(int tag) {
        GroupItem group = groups.get(tag);
        if (group == null) {
            throw new RuntimeException("GroupTag is not Found!");
        }

        // A missing group or a missing listener throws before any state changes; a mode other than
        // 0 or 1 selects nothing.
        if (listener == null) {
            throw new RuntimeException("Listener is not Found!");
        }

        if (mode == 0) {
            selectSingle(tag, group);
        } else if (mode == 1) {
            selectMulti(tag, group);
        }
    }

    /**
     * Resets the recorded selection, then asks the listener to deselect every group, even groups
     * not selected. A group whose listener returns false stays selected and is recorded again, so
     * the result shows what the listener allowed.
     */
    public void clearSelection() {
        if (mode == 1) {
            selectedTags.clear();
        } else {
            selected = Integer.MAX_VALUE;
        }

        GroupItem group;
        for (Map.Entry<Integer, GroupItem> entry : groups.entrySet()) {
            int tag = entry.getKey();
            group = entry.getValue();

            if (listener.onDeselected(tag, group.items)) {
                group.selected = false;
            }
            if (group.selected) {
                // If several groups refuse deselection in mode 0, the last one in HashMap order
                // becomes selected.
                selected = tag;
                if (mode == 1) {
                    selectedTags.add(tag);
                }
            }
        }
    }

    /**
     * Walks every group. The target is selected if it is not yet, or toggled off when multiSelect
     * is set. Every other group is asked to deselect without touching selected. Example: with
     * groups 1 and 2 and group 1 selected, select(2) deselects 1 and selects 2, leaving selected =
     * 2.
     */
    private void selectSingle(int tag, GroupItem group) {
        GroupItem temp;
        for (Map.Entry<Integer, GroupItem> entry : groups.entrySet()) {
            int t = entry.getKey();
            if (t == tag) {
                if (!group.selected) {
                    applyState(tag, group, true, true);
                } else if (multiSelect) {
                    applyState(tag, group, false, true);
                }
            } else {
                temp = entry.getValue();
                applyState(t, temp, false, false);
            }
        }
    }

    /**
     * Changes only the target group, so other selected groups stay selected; selecting it again
     * toggles it off only with multiSelect.
     */
    private void selectMulti(int tag, GroupItem group) {
        if (!group.selected) {
            applyState(tag, group, true, true);
        } else if (multiSelect) {
            applyState(tag, group, false, true);
        }
    }

    /**
     * @param tag       当前Group 的tag
     * @param group     当前Group对象List<T>
     * @param state     将要改变 Group 的状态
     * @param amplitude 是否影响全局
     */
    private void applyState(int tag, GroupItem group, boolean state, boolean amplitude) {
        // XOR skips groups already in the requested state, so the listener is never called for a
        // change that would do nothing.
        if (group.selected ^ state) {
            if (state ? listener.onSelected(tag, group.items) : listener.onDeselected(tag, group.items)) {
                group.selected = state;
            }

            // amplitude false keeps the change local: the group flag may flip, but selected and
            // selectedTags stay as they are.
            if (!amplitude) {
                return;
            }

            if (0 == mode) {
                if (multiSelect) {
                    // With multiSelect in mode 0, selected follows the toggle: the tag when it is
                    // on, Integer.MAX_VALUE when it is toggled off.
                    selected = group.selected ? tag : Integer.MAX_VALUE;
                } else {
                    // Without multiSelect, only a successful select updates selected; a refused
                    // select leaves the old value.
                    if (group.selected) {
                        selected = tag;
                    }
                }
            } else if (1 == mode) {
                if (group.selected) {
                    selectedTags.add(tag);
                } else {
                    // The cast to Integer calls remove(Object), so tag 5 is removed as a value
                    // rather than as the element at index 5.
                    selectedTags.remove((Integer) tag);
                }
            }
        }
    }

    /**
     * Sends onSelected again for a group without changing its flag or the recorded selection; an
     * unknown tag is ignored.
     */
    public void notifyTag(int tag) {
        GroupItem group = groups.get(tag);
        if (group != null) {
            listener.onSelected(tag, group.items);
        }
    }

    /**
     * Drops every group but leaves selected and selectedTags as they were.
     */
    public void clearAll() {
        groups.clear();
    }

    public int getSelected() {
        return selected;
    }

    /**
     * 对于Group相关操作回调引导
     */
    public void setListener(SelectionListener<T> listener) {
        this.listener = listener;
    }

    public interface SelectionListener<T> {

        boolean onSelected(int id, List<T> group);

        boolean onDeselected(int id, List<T> group);
    }

    /**
     * Holds a group's items and whether the listener last accepted it as selected; a new group
     * starts unselected.
     */
    public class GroupItem {

        List<T> items;
        boolean selected;

        public GroupItem(List<T> items) {
            this.items = items;
            this.selected = false;
        }
    }
}
