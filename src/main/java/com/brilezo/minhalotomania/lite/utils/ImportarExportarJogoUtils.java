/*
 * Moves saved games between the app and semicolon-separated files in a MinhaLotomania folder on
 * external storage. checkExternalMedia reports whether that storage can be written and read (2),
 * only read (1), or neither (0). writeToSDFile writes exportar.csv, and readFromSDFile parses
 * importar.csv into Jogo objects, one game per line.
 */
package com.brilezo.minhalotomania.lite.utils;

import android.os.Environment;

import com.brilezo.minhalotomania.lite.model.Jogo;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

public class ImportarExportarJogoUtils {

	public static int checkExternalMedia() {
		int status=0;

		//Verificar se a midia externa está disponível para leitura
		String estado = Environment.getExternalStorageState();

		if (Environment.MEDIA_MOUNTED.equals(estado)) {
			// Pode escrever e ler
			status=2;
		} else if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(estado)) {
			// Pode ler
			status=1;
		} else {
			// Nao pode ler nem escrever
			status = 0;
		}

		return status;
	}

	public static void writeToSDFile(List<Jogo> jogos) 
			throws FileNotFoundException, IOException {
		File root = Environment.getExternalStorageDirectory();
		
		File dir = new File(root.getAbsolutePath() + "/MinhaLotomania");
		// The result of mkdirs is not checked. If the folder cannot be created, opening the stream
		// below throws FileNotFoundException.
		dir.mkdirs();
		
		File file = new File(dir, "exportar.csv");
		
		if(!file.exists()) {
			file.createNewFile();
		}
		// The stream is opened without append, so it truncates any earlier export and each call
		// rewrites the whole file.
		FileOutputStream fileOutput = new FileOutputStream(file);
		
		PrintWriter pw = new PrintWriter(fileOutput);
		for(Jogo jogo : jogos) {
			// An empty or null name is written as a single space. StringTokenizer skips empty
			// tokens, so a bare ";" at the start would make the first number read back as the name
			// on import.
			pw.print((jogo.getNome() != null && !jogo.getNome().equals(""))? jogo.getNome() + ";" : " ;");
			pw.println(jogo.getNumerosMarcadosAsString());
			
		}
		
		pw.flush();
		pw.close();
		fileOutput.close();
	}
	
	public static List<Jogo> readFromSDFile() 
			throws FileNotFoundException, IOException {
		List<Jogo> jogosImportados = new ArrayList<Jogo>();
		
		File root = Environment.getExternalStorageDirectory();
		
		File dir = new File(root.getAbsolutePath() + "/MinhaLotomania");
		if(!dir.exists()) {
			throw new FileNotFoundException("Diretório MinhaLotomania não encontrado na raiz do armazenamento externo");
		}
		
		File file = new File(dir, "importar.csv");
		if(!file.exists()) {
			throw new FileNotFoundException("Arquivo importar.csv não encontrado!");
		}
		
		FileInputStream fileInput = new FileInputStream(file);

		BufferedReader myReader = new BufferedReader(new InputStreamReader(fileInput), 8192);

		String linha;
		
		try {
			while((linha = myReader.readLine()) != null) {
				
				StringTokenizer tokenizer = new StringTokenizer(linha, ";");
				
				// A line needs a name plus at least 50 numbers. Too few tokens, or a number token
				// that is not an integer, ends the import with the format IOException, and no
				// games are returned.
				if(tokenizer.countTokens() < 51)
					throw new Exception();
				
				Jogo jogoInserir = new Jogo();
				// The first token becomes the name exactly as written, including the lone space
				// that an export writes for an unnamed game.
				jogoInserir.setNome(tokenizer.nextToken());
				
				ArrayList<Integer> numerosMarcados = new ArrayList<Integer>();
				while(tokenizer.hasMoreTokens()) {
					numerosMarcados.add(Integer.valueOf(tokenizer.nextToken()));
				}
				jogoInserir.setNumerosMarcados(numerosMarcados);
				
				jogosImportados.add(jogoInserir);
			}
		} catch(Exception e) {
			myReader.close();
			fileInput.close();
			throw new IOException("Erro com o formato do Arquivo!");
		}
		
		myReader.close();
		fileInput.close();
		return jogosImportados;
	}
}
