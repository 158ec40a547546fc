/*
 * Draws one row per number for the delay statistics: a round label sized from the screen width,
 * and a bar whose width is proportional to that number's atraso. The constructor and setData add
 * the items and track the smallest and largest atraso. getView inflates barra_estatiticas for each
 * row and uses the largest atraso as the full bar length.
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

import com.brilezo.minhalotomania.lite.model.EstatisticasAtrasos;

import java.util.List;

public class EstatiticasAtrasosArrayAdapter extends ArrayAdapter<EstatisticasAtrasos>
{
    private Context contexto;
    /**
     * The smallest and largest atraso over the added items. maiorValor is the divisor that scales
     * every bar.
     */
    private int menorValor;
    private int maiorValor;
    private float displayWidthDp;
    
    public EstatiticasAtrasosArrayAdapter(Context context, int resource) 
    {
        super(context, resource);
        contexto = context;
        
    }

    public EstatiticasAtrasosArrayAdapter(Context context, int resource, List<EstatisticasAtrasos> data)
    {
        super(context, resource);
        contexto = context;
        clear();

        // Both extremes start from the first item, so the loop only has to widen them.
        if (data != null && !data.isEmpty()) {
            menorValor = data.get(0).getAtraso();
            maiorValor = data.get(0).getAtraso();
        }
        
        if (data != null) {
            for (EstatisticasAtrasos estatistica: data) {
        	add(estatistica);

        	if (estatistica.getAtraso() < menorValor)
        	{
        	    menorValor = estatistica.getAtraso();
        	}
        	
        	if (estatistica.getAtraso() > maiorValor)
        	{
        	    maiorValor = estatistica.getAtraso();
        	}
            }
        }
        
        
    }

    /**
     * Replaces the items. The new list's first item sets both extremes again, as in the
     * constructor.
     */
    public void setData(List<EstatisticasAtrasos> data) {
        clear();
        if (data != null && !data.isEmpty()) {
            menorValor = data.get(0).getAtraso();
            maiorValor = data.get(0).getAtraso();
        }

        if (data != null) {
               for (EstatisticasAtrasos estatistica: data) {
            	   add(estatistica);
            	   if (estatistica.getAtraso() < menorValor)
                   	{
                   	    menorValor = estatistica.getAtraso();
                   	}
                   	
                   	if (estatistica.getAtraso() > maiorValor)
                   	{
                   	    maiorValor = estatistica.getAtraso();
                   	}
               }
        }
        
        
    }

    /**
     * Remove um determinado elemento da lista.
     */
    @Override
    public void remove(EstatisticasAtrasos object) 
    {
	super.remove(object);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
	
	LayoutInflater inflater = (LayoutInflater) contexto.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	// A new row is inflated for every position; convertView is not reused.
	View rowView = inflater.inflate(R.layout.barra_estatiticas, parent, false);
	EstatisticasAtrasos estatistica = getItem(position);
	
	if (estatistica != null)
	{
	    preencheDadosEstatisticas(rowView, estatistica);
	}

	return rowView;
    }
    
    private int retornaTamanhoBarra(float tamanhoTotal, int valor)
    {
	
	// Scales linearly against the largest delay. With a 620 px track and maiorValor 30, a delay of
	// 15 gives 15 × 620 / 30 = 310 px. The largest delay fills the whole track, and intValue
	// truncates toward zero.
	Float proporcao = (valor * tamanhoTotal) / maiorValor;
	
	
	return proporcao.intValue();
    }

    private void preencheDadosEstatisticas(View view,
	    EstatisticasAtrasos estatistica) 
    {
	TextView numero = (TextView) view.findViewById(R.id.barra_estatisticas_numero);
	TextView qtde = (TextView) view.findViewById(R.id.barra_estatisticas_barra);
	
	numero.setText(estatistica.getNumero());
	qtde.setText(String.valueOf(estatistica.getAtraso()));
	
	WindowManager windowManager = (WindowManager) contexto.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float density  = outMetrics.density;
        displayWidthDp = outMetrics.widthPixels / density;
	
	// On a 360 dp screen this gives (360 − 30) / 10 = 33 dp, which is 66 px at density 2. Ten
	// balls fit across the screen, and the text is set to half the ball, 33 px.
	float medidaBola = (displayWidthDp - 30) / 10; // em dp
	float medidaBolaPx = medidaBola * density; // em px
	
	numero.getLayoutParams().height = (int)medidaBolaPx;
	numero.getLayoutParams().width = (int)medidaBolaPx;
	numero.setTextSize(TypedValue.COMPLEX_UNIT_PX, (medidaBolaPx/2));
	
	// The bar track is the screen width minus 50 dp, in pixels: (360 − 50) × 2 = 620 px in the
	// example.
	int tamanhoBarra = retornaTamanhoBarra(((displayWidthDp - 50) * density), estatistica.getAtraso());
	
	TextView oculto = (TextView) view.findViewById(R.id.barra_estatisticas_qtde);
	
	// A bar of zero width cannot show its count, so the separate label shows "0" instead.
	// Otherwise the label is INVISIBLE but keeps its space.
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
