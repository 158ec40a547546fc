/*
 * Backs a ViewPager with one ConfereJogoListFragment per result id in idSelecionados, using the
 * same list position for the page, its fragment and its title. getCount sets how many pages exist,
 * and getItem passes the id to the fragment as the idResultado argument. getPageTitle shows the
 * contest number that ResultadoUtils looks up for that id.
 */
package com.brilezo.minhalotomania.lite;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.brilezo.minhalotomania.lite.utils.ResultadoUtils;

import java.util.List;

public class TabViewAdapter extends FragmentPagerAdapter  {

	private List<Integer> idSelecionados;
	private Context context;
	
	/**
	 * Leaves idSelecionados and context null, so the other methods rely on the three-argument
	 * constructor.
	 */
	public TabViewAdapter(FragmentManager fm) {
	    super(fm);
	}
	
	public TabViewAdapter(FragmentManager fm, List<Integer> idSelecionados, Context context) {
	    super(fm);
	    this.idSelecionados = idSelecionados;
		this.context = context;
	}

	@Override
	public Fragment getItem(int position) {
	     // A new fragment is built on each call; FragmentPagerAdapter keeps created fragments in
	     // the FragmentManager, so this runs once per position while that fragment is retained.
	     Fragment fragment = new ConfereJogoListFragment();
	     Bundle args = new Bundle();
	     // Our object is just an integer :-P
	     args.putInt("idResultado", idSelecionados.get(position));
	     fragment.setArguments(args);
	     return fragment;
	}
	
	@Override
	public CharSequence getPageTitle(int position) {
	    return ResultadoUtils.getNumeroConcurso(context, idSelecionados.get(position));
	}

	@Override
	public int getCount() {
	    return idSelecionados.size();
	}

}
