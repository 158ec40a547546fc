/*
 * Network helpers for contest results. They check connectivity, download a server response as
 * text, and turn a JSON reply into Resultado objects. While parsing, they save each contest and
 * its drawn numbers to the database. respostaToResultados writes as it parses, so rows stored
 * before a failure remain stored.
 */
package com.brilezo.minhalotomania.lite.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.brilezo.minhalotomania.lite.model.Resultado;
import com.brilezo.minhalotomania.lite.model.SorteioConcurso;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpProtocolParams;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NetworkUtils 
{

	/**
	 * Returns true only when an active network exists and reports itself connected. No server is
	 * contacted.
	 */
	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager connectivityManager = 
				(ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
		return activeNetworkInfo != null && activeNetworkInfo.isConnected();
	}

	public static String obterRespostaServidor(String url) {

		String response = null;

		StringBuilder builder = new StringBuilder();
		HttpClient client = new DefaultHttpClient();
		// Turns off the Expect: 100-continue handshake. Both the connect timeout and the read
		// timeout are 10 seconds.
		HttpProtocolParams.setUseExpectContinue(client.getParams(), false);
		HttpConnectionParams.setConnectionTimeout(client.getParams(), 10000);
		HttpConnectionParams.setSoTimeout(client.getParams(), 10000);
		HttpGet httpGet = new HttpGet(url);
		try {
			HttpResponse httpResponse = client.execute(httpGet);
			StatusLine statusLine = httpResponse.getStatusLine();
			int statusCode = statusLine.getStatusCode();

			// Any status other than 200 returns null. Lines are joined without their line breaks,
			// which changes any text that spans several lines.
			if(statusCode==200) {
				HttpEntity entity =  httpResponse.getEntity();
				InputStream content = entity.getContent();
				BufferedReader reader = new BufferedReader(new InputStreamReader(content), 8192);
				String line;
				while ((line = reader.readLine()) != null) {
					builder.append(line);
				}
				response = builder.toString();
			} else {
				Log.e("NetworkUtils", "O servidor retornou o codigo: "+ statusCode);
				return response;
			}
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (SocketTimeoutException e) {
			Log.e("NetworkUtils", "Timeout de conexao com o servidor");
			return response;
		} catch (IOException e) {
			e.printStackTrace();
		}

		return response;
	}

	/**
	 * Expects an object whose "body" field holds a JSON array as a string. A body of "null" yields
	 * an empty list. Returns null if parsing fails or if any database write fails.
	 */
	public static List<Resultado> respostaToResultados(String resposta, Context context) {
		List<Resultado> resultados = new ArrayList<Resultado>();
		try {
			JSONObject json = new JSONObject(resposta);
			String entity = json.getString("body");
			// getString throws when the key is missing, so a missing body goes to the catch block
			// and the method returns null.
			if(entity == null || entity.equals("null"))
				resultados = new ArrayList<Resultado>();
			else {
				JSONArray rs = new JSONArray(entity);

				for (int i = 0; i < rs.length(); i++) {
					JSONObject r = rs.getJSONObject(i);
					Resultado atual = new Resultado();
					atual.setId(r.getInt("id_concurso"));
					atual.setIdTipoLoteria(r.getInt("id_tipo_loteria"));
					atual.setNumeroConcurso(r.getInt("nro_concurso"));
					atual.setDataSorteio(r.getString("data_sorteio"));
					atual.setDataProximoSorteio(r.getString("data_prox_sorteio"));
					atual.setNumerosSorteados(new ArrayList<Integer>());
					
					// The contest row is saved before its numbers so that each sorteio_concurso
					// row can carry the contest id. If a later save fails, the earlier contests in
					// the array are already stored.
					if(!ResultadoUtils.gravarResultado(atual, context))
						return null;
					
					String numerosSorteadosString = r.getString("nros_sorteados");
					
					// The numbers arrive as one ';'-separated string. For example, "3;17;42"
					// becomes three SorteioConcurso rows and numerosSorteados [3, 17, 42]. A token
					// that is not numeric throws NumberFormatException, which reaches the caller.
					StringTokenizer tokenizer = new StringTokenizer(numerosSorteadosString, ";");
					
					while(tokenizer.hasMoreTokens()) {
						String token = tokenizer.nextToken();
						
						if(token.length() > 0) {
							SorteioConcurso sorteados = new SorteioConcurso();
							sorteados.setIdConcurso(atual.getId());
							sorteados.setNumSorteado(Integer.parseInt(token));
							
							if(!SorteioConcursoUtils.gravarSorteioConcurso(sorteados, context))
								return null;
							
							atual.getNumerosSorteados().add(sorteados.getNumSorteado());
						}
					}
					
					// Each contest enters the list once, after all its drawn numbers.
					resultados.add(atual);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
		return resultados;
	}
}
