/*
 * Supplies the four statistics tabs to a ViewPager. getItem builds a new list fragment for each
 * position, and getResourceTabTitle maps the same position to its title string.
 */
package com.brilezo.minhalotomania.lite;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/**
 * Gerencia a troca entre fragmentos das abas.
 */
public class EstatisticasTabViewAdapter extends FragmentPagerAdapter 
{

    final int PAGE_COUNT = 4;
    private int tabtitles[] = new int[] 
    	{ 
	    R.string.aba_estatisticas_mais_sorteados, 
	    R.string.aba_estatisticas_menos_sorteados, 
	    R.string.aba_estatisticas_mais_atrasados, 
	    R.string.aba_estatisticas_ifrap 
    	};
    
    public EstatisticasTabViewAdapter(FragmentManager fm) 
    {
	super(fm);
    }

    @Override
    public int getCount()
    {
	return PAGE_COUNT;
    }

    @Override
    public Fragment getItem(int position) 
    {
	Fragment fragment;
	
	// Only the drawn-count fragment receives the position: 0 gives descending order and 1 gives
	// ascending. The delay and ifrap fragments get no arguments and sort descending.
	if (position == 2)
	{
	    fragment = new EstatisticasAtrasosListFragment();
	}
	else if (position == 3)
	{
	    fragment = new EstatisticasIfrapListFragment();
	}
	else
	{
	    fragment = new EstatisticasSorteadosListFragment();
	    Bundle args = new Bundle();
	    args.putInt("position", position);
	    fragment.setArguments(args);
	}
	
	return fragment;
    }
    
    public int getResourceTabTitle(int position)
    {
	// Valid positions are 0 to 3. Any other value throws ArrayIndexOutOfBoundsException.
	return tabtitles[position];
    }

}
