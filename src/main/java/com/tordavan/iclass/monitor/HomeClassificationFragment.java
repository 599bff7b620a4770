/*
 * Lists the subjects of one school grade in a grid, as string resource ids, and opens a subject's
 * broadcasting page when one is tapped. The grade starts as the high-school id and is replaced by
 * onRefreshChildView or onToolbarClick, which both store it and rebuild the list.
 * onActivityCreated builds the adapter over listClass itself, so refreshAdapterDatas edits that
 * list in place and then notifies. Because refreshAdapterDatas dereferences the adapter, it must
 * not run before onActivityCreated.
 */
package com.tordavan.iclass.monitor;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.tordavan.iclass.R;
import com.tordavan.iclass.adapter.impl.VideoClassAdapter;
import com.tordavan.iclass.app.App;

import java.util.LinkedList;

/**
 * 功能描述 : 首页分类
 */
public class HomeClassificationFragment extends BaseHomeAbsFragment implements
		AdapterView.OnItemClickListener {
	private Context mContext;
	private VideoClassAdapter adapter;
	/** 分类列表 */
	private final LinkedList<Integer> listClass = new LinkedList<Integer>();

	/** 高中 绑定年级 */
	private int mSemesterRes = R.string.grade_gaozhong;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated with no parent, so the layout's root gets no layout params from the container.
		return inflater.inflate(R.layout.base_classification_layout, null);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		GridView mGridView = (GridView) getView().findViewById(
				R.id.base_class_ification_views);
		initGridViews(mGridView);
		refreshAdapterDatas(mSemesterRes);
	}

	/**
	 * <P>
	 * 标题 : 初始化GridView
	 * </p>
	 *
	 * @param mGridView
	 *            GridView
	 */
	private void initGridViews(GridView mGridView) {
		// The adapter gets the very list that refreshAdapterDatas clears and refills, so the list
		// object is never replaced.
		adapter = new VideoClassAdapter(mContext, listClass);
		mGridView.setAdapter(adapter);
		mGridView.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Grid items are Integer string resource ids, so the tapped value is unboxed as a subject
		// id.
		final Object object = parent.getItemAtPosition(position);
		if (null != object) {
			final Bundle bundle = new Bundle();
			final int subjectRes = (Integer) object;
			// Both subject and grade go to BroadcastingCenterFragment as resource ids, not as
			// text.
			bundle.putInt(App.Key.REQUEST_SUBJECTID_KEY, subjectRes);
			bundle.putInt(App.Key.REQUEST_SEMESTER_KEY, mSemesterRes);
			onNewInstanceFragment(
					BroadcastingCenterFragment.class.getName(), bundle);
		}
	}

	@Override
	public void onRefreshChildView(int res) {
		mSemesterRes = res;
		refreshAdapterDatas(res);
	}

	@Override
	public void onToolbarClick(int res) {
		mSemesterRes = res;
		refreshAdapterDatas(res);
	}

	/**
	 * <P>
	 * 标题 : 刷新数据
	 * </p>
	 *
	 * @param res
	 *            年级
	 */
	private void refreshAdapterDatas(final int res) {
		listClass.clear();
		// Primary gets 6 subjects, and junior high and high school get 10 each. Any other id
		// leaves the list empty, so the grid is cleared after the notify.
		switch (res) {
		case R.string.grade_xiaoxue:
			listClass.add(R.string.discipline_yingyu);
			listClass.add(R.string.discipline_yuwen);
			listClass.add(R.string.discipline_shuxue);
			listClass.add(R.string.discipline_kexue);
			listClass.add(R.string.discipline_sixiangpinde);
			listClass.add(R.string.discipline_laodongjishu);
			break;
		case R.string.grade_chuzhong:
			listClass.add(R.string.discipline_yuwen);
			listClass.add(R.string.discipline_shuxue);
			listClass.add(R.string.discipline_yingyu);
			listClass.add(R.string.discipline_wuli);
			listClass.add(R.string.discipline_huaxue);
			listClass.add(R.string.discipline_shengwu);
			listClass.add(R.string.discipline_lishi);
			listClass.add(R.string.discipline_sixiangzhengzhi);
			listClass.add(R.string.discipline_sixiangpinde);
			listClass.add(R.string.discipline_laodongjishu);
			break;
		case R.string.grade_gaozhong:
			listClass.add(R.string.discipline_yuwen);
			listClass.add(R.string.discipline_shuxue);
			listClass.add(R.string.discipline_yingyu);
			listClass.add(R.string.discipline_wuli);
			listClass.add(R.string.discipline_huaxue);
			listClass.add(R.string.discipline_shengwu);
			listClass.add(R.string.discipline_zhengzhi);
			listClass.add(R.string.discipline_lishi);
			listClass.add(R.string.discipline_dili);
			listClass.add(R.string.discipline_tongyongjishu);
			break;
		default:
			break;
		}
		adapter.notifyDataSetChanged();
	}
}
