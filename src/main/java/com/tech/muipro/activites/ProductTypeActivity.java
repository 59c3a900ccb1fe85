/*
 * Turns a category list passed in the launching intent into a three-level tree and shows it in an
 * ExpandableListView through a nested adapter. onCreate calls init, copies each ProductType and
 * its nested terms into Level1/Level2/Level3 nodes in items, then attaches the adapter and
 * listeners. A node is picked by a group click or second-level touch when it has no children, or
 * by any third-level click. Picking writes the node's term id and name through SPUtil and finishes
 * the activity.
 */
package com.tech.muipro.activites;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.tech.muipro.R;
import com.tech.muipro.adapter.ThreeLevelExpandableAdapter;
import com.tech.muipro.base.BaseActivity;
import com.tech.muipro.entity.MapTypeList;
import com.tech.muipro.entity.ProductType;
import com.tech.muipro.tool.SPUtil;

import java.util.ArrayList;
import java.util.List;

public class ProductTypeActivity extends BaseActivity {
	@ViewInject(R.id.expandableListView)
	private 
	ExpandableListView expandableListView;

	/**
	 * Group index set by each second-level bind and each third-level click; it is 99 until either
	 * happens.
	 */
	private int firstPosition = 99;// 一级目录的位置
	
	private int secondPosition = 99;// 二级目录的位置

	private int childP = 0;// 二级目录
	private int groupP = 0;// 一级目录

	private AdapterView.OnItemClickListener mOnItemClickListener;
	
	/**
	 * Tree built from typeList. Index i here matches index i of typeList. It stays null until init
	 * runs.
	 */
	private ArrayList<Level1> items;
	
	private Bundle bundle ;
	private MapTypeList mapList;
	private List<ProductType > typeList;// 存放逻辑分类信息

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_product_type);
		ViewUtils.inject(this);
		setTitleBar(TITLE_NORMAL);
		// init must come before the loop because items is null until init creates it. The bundle,
		// mapList and typeList that init makes are replaced on the next lines.
		init();
		expandableListView.setGroupIndicator(null);
		// The extras must hold a MapTypeList under "bundle" whose map has the list under "map". A
		// missing extra or key throws a NullPointerException here or in the loop.
		bundle = getIntent().getExtras();
		mapList = (MapTypeList) bundle.get("bundle");
		typeList = mapList.getMap().get("map");
		
		//一级目录
		for (int j = 0; j < typeList.size(); j++) {
			Level1 level1 = new Level1();
			level1.term_id = typeList.get(j).getTerm_id();
			level1.title = typeList.get(j).getName();
			level1.getLevel = typeList.get(j).getLevel();
			items.add(level1);
			//二级目录
		int C =  typeList.get(j).getTerm().size();
			
			// With no sub-terms, level1.child stays empty, so a click on this group picks the
			// group itself.
			if (C==0) {
			}else{
				for (int i = 0; i < C; i++) {
					Level2 level2 = new Level2();
					level2.term_id = typeList.get(j).getTerm().get(i).getTerm_id();
					level2.title = typeList.get(j).getTerm().get(i).getName();
					// Second- and third-level nodes take getLevel from their top-level
					// ProductType, not from their own term.
					level2.getLevel = typeList.get(j).getLevel();
					level1.child.add(level2);
					//三级目录
					int D =  typeList.get(j).getTerm().get(i).getTerm().size();
					
					if (D==0) {
					}else {
						for (int m = 0; m < D; m++) {
							Level3 level3 = new Level3();
							level3.term_id = typeList.get(j).getTerm().get(i).getTerm().get(m).getTerm_id();
							level3.title = typeList.get(j).getTerm().get(i).getTerm().get(m).getName();
							level3.getLevel = typeList.get(j).getLevel();
							level2.child.add(level3);
						}
					}
					
				}

			}

			
		}
	
		// The packed position gives the group and second-level indexes, and position indexes the
		// third level. For example, group 2, child 1 and position 0 pick
		// items[2].child[1].child[0].
		mOnItemClickListener =new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long l) {
				// l 是所点第三级所在的一、二级位置（packed position）
				firstPosition = ExpandableListView.getPackedPositionGroup(l);
				secondPosition = ExpandableListView.getPackedPositionChild(l);
				String iod = items.get(firstPosition).child.get(secondPosition).child.get(position).term_id;	
				// The id is written before the name. finish then returns to the calling screen.
				SPUtil.writeTypeIdMe(iod, getApplicationContext());
				SPUtil.writeTypeName(items.get(firstPosition).child.get(secondPosition).child.get(position).title, getApplicationContext());
				finish();
			}

		};
		MainAdapter mMainAdapter = new MainAdapter(ProductTypeActivity.this,
				mOnItemClickListener);

		expandableListView.setAdapter(mMainAdapter);
		// 监听点击一级目录事件
		expandableListView
				.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
					@Override
					public boolean onGroupClick(ExpandableListView parent,
							View v, int num, long l) {
						// Only a group with no second level counts as a choice. Returning false
						// lets the list still handle the click in its default way.
						if (items.get(num).child.size() == 0) {
							SPUtil.writeTypeIdMe(items.get(num).term_id, ProductTypeActivity.this);
							SPUtil.writeTypeName(items.get(num).title, ProductTypeActivity.this);
							finish();
						}

						return false;
					}
				});

	}

	/**
	 * Reads the outer items tree directly, so the tree must be complete before setAdapter is
	 * called.
	 */
	private class MainAdapter extends ThreeLevelExpandableAdapter {
		MainAdapter(Context context, AdapterView.OnItemClickListener litener) {
			super(context, litener);
		}

		public int getGroupCount() {
			// Equals items.size() because the loop adds exactly one Level1 per typeList entry.
			return typeList.size();
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			return items.get(groupPosition).child.size();
		}

		@Override
		public Level1 getGroup(int groupPosition) {
			return items.get(groupPosition);
		}

		@Override
		public Level2 getChild(int groupPosition, int childPosition) {
			return items.get(groupPosition).child.get(childPosition);
		}

		@Override
		public long getGroupId(int groupPosition) {
			return 0;
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			return 0;
		}

		@Override
		public boolean hasStableIds() {
			return true;
		}

		@Override
		public View getGroupView(int groupPosition, boolean isExpanded,
				View convertView, ViewGroup parent) {
			ViewHolder holder;
			// A new row is inflated and injected once, with its holder stored in the tag. Recycled
			// rows reuse that holder.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE))
						.inflate(R.layout.layout_parent, null);
				ViewUtils.inject(holder,convertView);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			Level1 level1 = getGroup(groupPosition);
			holder.tv.setText(level1.title);
			groupP = groupPosition;
			holder.tv.setTag(groupPosition);
			return convertView;
		}

		// 获得第三层数量
		@Override
		public int getThreeLevelCount(int firstLevelPosition,
				int secondLevelPosition) {
			// Number of third-level entries under one second-level node, read from the same tree
			// the views show.
			return getGroup(firstLevelPosition).child.get(secondLevelPosition).child
					.size();
		}

		// 获得第二层
		@Override
		public View getSecondLevleView(final int firstLevelPosition,
				final int secondLevelPosition, boolean isExpanded,
				View convertView, ViewGroup parent) {
			// Second-level rows reuse layout_parent but keep no holder, so the TextView is looked
			// up on every bind.
			View view = convertView;
			if (view == null) {
				view = ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE))
						.inflate(R.layout.layout_parent, null);
			}
			// Overwrites the same fields the third-level click listener sets. They end up holding
			// whichever happened last.
			firstPosition = firstLevelPosition;
			secondPosition = secondLevelPosition;
		
			
			final Level2 level2 = getChild(firstLevelPosition,
					secondLevelPosition);
			TextView textView = (TextView) view
					.findViewById(R.id.parent_textview);
			textView.setText(level2.title);
			childP = secondPosition;
			// 监听点击二级目录
			textView.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if (event.getAction() == MotionEvent.ACTION_UP && level2.child.size()==0) {
						SPUtil.writeTypeIdMe(level2.term_id, ProductTypeActivity.this);
						SPUtil.writeTypeName(level2.title, ProductTypeActivity.this);
						finish();
					}

					return false;
				}
			});

			return view;
		}


		// 获得第三层
		@Override
		public View getThreeLevleView(int firstLevelPosition,
				int secondLevelPosition, int ThreeLevelPosition,
				View convertView, ViewGroup parent) {
			// Third-level rows only show a title. Clicks on them reach mOnItemClickListener.
			View view = convertView;
			if (view == null) {
				view = ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE))
						.inflate(R.layout.layout_parent, null);
			}
			Level3 level3 = getGrandChild(firstLevelPosition,
					secondLevelPosition, ThreeLevelPosition);
			TextView textView = (TextView) view
					.findViewById(R.id.parent_textview);
			textView.setText(level3.title);

			return view;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}

		@Override
		public Level3 getGrandChild(int groupPosition, int childPosition,
				int grandChildPosition) {
			// Goes through getChild, so an index out of range at either level throws
			// IndexOutOfBoundsException.
			return getChild(groupPosition, childPosition).child
					.get(grandChildPosition);
		}

		/**
		 * Filled by ViewUtils.inject from the row's parent_textview.
		 */
		class ViewHolder {
			@ViewInject(R.id.parent_textview)
			TextView tv;
		}
	}

	// 定义分组成员
	private class Level1 {
		/**
		 * The child list starts empty, and the leaf checks in the listeners rely on size() == 0.
		 */
		String term_id, title, getLevel;
		ArrayList<Level2> child = new ArrayList<Level2>();
	}

	private class Level2 {
		String term_id, title, getLevel;
		ArrayList<Level3> child = new ArrayList<Level3>();
	}

	private class Level3 {
		String term_id, title, getLevel;
	}
/**
 * Creates empty containers. onCreate runs it before it reads the extras.
 */
public void init(){
	bundle =new Bundle();
	typeList= new ArrayList<ProductType>();
	mapList= new MapTypeList();
	items = new ArrayList<Level1>();
}
}
