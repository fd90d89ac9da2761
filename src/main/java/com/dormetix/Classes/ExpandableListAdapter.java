/*
 * Feeds an ExpandableListView from a list of headers and a map from header text to its child
 * lines. Groups are addressed by position in headers. Children are found by looking up that
 * header's text in the map, and a missing entry counts as no children. Every row is a framework
 * one-line layout, inflated once and refilled when reused.
 */
package com.dormetix.Classes;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;

/**
 * Headers with their child lines, children keyed by the header text; a header without an entry
 * has no children. Rows use the framework's one-line layouts.
 */
public class ExpandableListAdapter extends BaseExpandableListAdapter {

	private final Context context;
	private final List<String> headers;
	private final HashMap<String, List<String>> children;

	public ExpandableListAdapter(Context context, List<String> headers, HashMap<String, List<String>> children) {
		// The list and map are kept by reference; later changes to them show after
		// notifyDataSetChanged.
		this.context = context;
		this.headers = headers;
		this.children = children;
	}

	@Override
	public int getGroupCount() {
		return headers.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		List<String> list = children.get(headers.get(groupPosition));
		return list == null ? 0 : list.size();
	}

	@Override
	public String getGroup(int groupPosition) {
		return headers.get(groupPosition);
	}

	@Override
	public String getChild(int groupPosition, int childPosition) {
		// Reached only for positions under getChildrenCount, so the header's entry exists here.
		return children.get(headers.get(groupPosition)).get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		// Ids are plain positions, which shift when the lists change, so they are not declared
		// stable.
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		return row(android.R.layout.simple_expandable_list_item_1, getGroup(groupPosition), convertView, parent);
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		return row(android.R.layout.simple_list_item_1, getChild(groupPosition, childPosition), convertView, parent);
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	private View row(int layout, String text, View convertView, ViewGroup parent) {
		// A recycled view is refilled, not inflated again; both layouts show their text in text1.
		if (convertView == null)
			convertView = LayoutInflater.from(context).inflate(layout, parent, false);
		((TextView) convertView.findViewById(android.R.id.text1)).setText(text);
		return convertView;
	}
}
