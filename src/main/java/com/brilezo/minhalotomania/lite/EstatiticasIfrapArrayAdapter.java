/*
 * Draws the ifrap statistics as rows, each a number ball and a horizontal bar whose length is the
 * number's ifrap value relative to the largest value loaded. Items come in through the constructor
 * or setData, which also track the smallest and largest value as Double objects. getView inflates
 * barra_estatiticas for each row, and preencheDadosEstatisticas sizes everything from the current
 * display metrics.
 */
package com.brilezo.minhalotomania.lite;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.brilezo.minhalotomania.lite.model.EstatisticasIfrap;

import java.util.List;

public class EstatiticasIfrapArrayAdapter extends ArrayAdapter<EstatisticasIfrap>
{
    private Context contexto;
    /**
     * These boxed Doubles stay null until the three-argument constructor or setData is given a
     * non-empty list.
     */
    private Double menorValor;
    private Double maiorValor;
    private float displayWidthDp;
    
    public EstatiticasIfrapArrayAdapter(Context context, int resource) 
    {
        super(context, resource);
        contexto = context;
        
    }

    public EstatiticasIfrapArrayAdapter(Context context, int resource, List<EstatisticasIfrap> data)
    {
        super(context, resource);
        contexto = context;
        clear();
        // The first item sets both extremes. An empty or null list leaves them null and adds
        // nothing.
        if (data != null && !data.isEmpty()) {
            menorValor = data.get(0).getIfrap();
            maiorValor = data.get(0).getIfrap();
        }
        
        if (data != null) {
            for (EstatisticasIfrap estatistica: data) {
        	add(estatistica);
        	if (estatistica.getIfrap() < menorValor)
        	{
        	    menorValor = estatistica.getIfrap();
        	}
        	if (estatistica.getIfrap() > maiorValor)
        	{
        	    maiorValor = estatistica.getIfrap();
        	}
            }
        }
    }

    public void setData(List<EstatisticasIfrap> data) {
        clear();
        // The new list's first item sets both extremes again, so the bars scale to this list.
        if (data != null && !data.isEmpty()) {
            menorValor = data.get(0).getIfrap();
            maiorValor = data.get(0).getIfrap();
        }

        if (data != null) {
               for (EstatisticasIfrap estatistica: data) {
            	   add(estatistica);
            	   if (estatistica.getIfrap() < menorValor)
                   	{
                   	    menorValor = estatistica.getIfrap();
                   	}
                   	
                   	if (estatistica.getIfrap() > maiorValor)
                   	{
                   	    maiorValor = estatistica.getIfrap();
                   	}
               }
        }
    }

    /**
     * Remove um determinado elemento da lista.
     */
    @Override
    public void remove(EstatisticasIfrap object) 
    {
	super.remove(object);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
	
	LayoutInflater inflater = (LayoutInflater) contexto.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	View rowView = inflater.inflate(R.layout.barra_estatiticas, parent, false);
	EstatisticasIfrap estatistica = getItem(position);
	
	if (estatistica != null)
	{
	    preencheDadosEstatisticas(rowView, estatistica);
	}

	return rowView;
    }
    
    private int retornaTamanhoBarra(float tamanhoTotal, Double valor)
    {
	
	// Uses double arithmetic. With a 620 px track and a largest value of 40.0, a value of 10.0
	// gives 10 × 620 / 40 = 155 px. Any value under maiorValor / 620 truncates to 0 px.
	Double proporcao = (valor * tamanhoTotal) / maiorValor;
	
	return proporcao.intValue();
    }

    private void preencheDadosEstatisticas(View view,
	    EstatisticasIfrap estatistica)
    {
	TextView numero = (TextView) view.findViewById(R.id.barra_estatisticas_numero);
	
	TextView qtde = (TextView) view.findViewById(R.id.barra_estatisticas_barra);
	
	numero.setText(estatistica.getNumero());
	qtde.setText(String.valueOf(estatistica.getIfrap()));
	
	WindowManager windowManager = (WindowManager) contexto.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float density  = outMetrics.density;
        displayWidthDp = outMetrics.widthPixels / density;
	
	// The ball side is a tenth of the screen width after 30 dp are set aside, for example 33 dp on
	// a 360 dp screen. It is then converted to pixels for the layout params.
	float medidaBola = (displayWidthDp - 30) / 10; // em dp
	float medidaBolaPx = medidaBola * density; // em px
	
	numero.getLayoutParams().height = (int)medidaBolaPx;
	numero.getLayoutParams().width = (int)medidaBolaPx;
	// The text size is given in raw pixels at half the ball size, so the number scales with the
	// ball.
	numero.setTextSize(TypedValue.COMPLEX_UNIT_PX, (medidaBolaPx/2));
	
	// The track length is the screen width minus 50 dp, in pixels.
	int tamanhoBarra = retornaTamanhoBarra(((displayWidthDp - 50) * density), estatistica.getIfrap());

	TextView oculto = (TextView) view.findViewById(R.id.barra_estatisticas_qtde);
	
	// When the bar truncates to zero width, the extra label shows "0" so the row still shows a
	// reading. INVISIBLE keeps the label's space in the layout.
	if (tamanhoBarra == 0)
	{
	    oculto.setText("0");
	    oculto.setVisibility(View.VISIBLE);
	}
	else
	{
	    oculto.setVisibility(View.INVISIBLE);
	}
	
	qtde.getLayoutParams().width = tamanhoBarra;
	
	view.getLayoutParams().height = (int)medidaBolaPx;
	
    }
}
