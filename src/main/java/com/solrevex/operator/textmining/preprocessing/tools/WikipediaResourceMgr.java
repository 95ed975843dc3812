/*
 * Answers which category strings belong to a word, using maps built once per JVM from three text
 * files in the directory named by the wikiResDir system property. The constructor first fills the
 * link map, reading the tab-separated title-to-ID file and then the pipe-separated link file, and
 * then fills the ID-to-category map. getWikiCats upper-cases the word, looks up the article IDs
 * filed under it and merges the category lists of those IDs. Errors while reading a file are
 * printed, and the map keeps whatever was read up to that point.
 */
package com.solrevex.operator.textmining.preprocessing.tools;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;

/**
 * this class offers methods for getting the
 * wikipedia categories for words
 */
public class WikipediaResourceMgr {

	/**
	 * Keys are upper-cased texts: every article title and every resolved link text, each mapped to
	 * the article IDs reached through it; the same ID can appear more than once in a list.
	 */
	HashMap<String,ArrayList<Integer>> link2ArtIdMap =new HashMap<String,ArrayList<Integer>>();
	/**
	 * Categories per article ID, kept in the order their lines appear in the category file.
	 */
	HashMap<Integer,ArrayList<String>> artID2WikiCatsMap = new HashMap<Integer,ArrayList<String>>();
	
	private static WikipediaResourceMgr instance =null;
	public String encoding = "UTF-8";
	
	/**
	 * The base directory can be overridden with the wikiResDir system property; the three file
	 * paths below are derived from it once, at construction.
	 */
	String wikiResDir = System.getProperty("wikiResDir", "/home/exampleuser/Competitions/Evalita/data");
	String linksFile = wikiResDir+"/pages.txt.linkTextOccurrence.txt";
	String articleIdFile = wikiResDir+"/pagesHeadID.txt";
	String articleIdWikiCatFile = wikiResDir+"/fileB.txt";
	
	
	private WikipediaResourceMgr(){
		fillLink2ArticleIDMap(linksFile,articleIdFile);
		fillartID2WikiCatsMap(articleIdWikiCatFile);
	}
	
	/**
	 * Synchronized so that concurrent first calls build just one instance; the first call pays for
	 * reading all three files.
	 */
	public synchronized static WikipediaResourceMgr getInstance(){
		if (instance==null)
			instance = new WikipediaResourceMgr();
		return instance;
	}
	
	/**
	 * Returns null when no article ID is filed under the word, but an empty set when IDs exist and
	 * none of them has categories.
	 */
	public HashSet<String> getWikiCats(String old){
		String word = old.toUpperCase();
		HashSet<String> wikiCats = new HashSet<String>();
		
		ArrayList<Integer> artIDs = getArtIDsForLink(word);
		
		if (artIDs==null || artIDs.size()==0)
			return null;
		
		for (int i = 0; i<artIDs.size(); i++){
			if (getWikiCatsForArtID(artIDs.get(i))!=null){
				wikiCats.addAll(getWikiCatsForArtID(artIDs.get(i)));
			}
		}
		return wikiCats;
	}
		
	/**
	 * 
	 * @param artID article ID in text file
	 * @return list of all wiki categories for artID
	 */
	private ArrayList<String> getWikiCatsForArtID(int artID){
		return artID2WikiCatsMap.get(artID);
	}
	
	/**
	 * 
	 * @param link link TARGET ie the name of the article in wikipedia
	 * @return list of all pointers (unique IDs) to the content of the textfile to this link
	 */
	private ArrayList<Integer> getArtIDsForLink(String link){
		return link2ArtIdMap.get(link);
	}
	
	private void fillartID2WikiCatsMap(String catFile){
		
		String SEP="\t";
		int sep;
		
		FileInputStream fstream = null;
		try{
			fstream = new FileInputStream(catFile);
			InputStreamReader in = new InputStreamReader(fstream,encoding);
			BufferedReader br = new BufferedReader(in);
			String strLine;
			
			while ((strLine = br.readLine())!=null){
				strLine.trim();
				if (strLine.length()<2)
					continue;
				
				// A line is expected to hold an ID, a tab, the category, another tab and possibly
				// more; only the field between the first two tabs is kept.
				if ((sep = strLine.indexOf(SEP))>-1){
					// If the line has no second tab, indexOf gives -1 and substring throws, which
					// ends the read at the catch below with the earlier lines kept.
					String cat = strLine.substring(sep+1,strLine.indexOf(SEP, sep+1));
					// A non-numeric ID throws NumberFormatException and likewise stops the rest of
					// the file from being read.
					Integer artID = new Integer(strLine.substring(0, sep));
					
					if(!artID2WikiCatsMap.containsKey(artID)){
						artID2WikiCatsMap.put(artID, new ArrayList<String>());
					}
					artID2WikiCatsMap.get(artID).add(cat);
				} else{
					System.out.println("weird3!!!!!!!!!!!  " + strLine);
				}				
			}
			br.close();
			
		} 
		catch (Exception e){
			e.printStackTrace();
		}
		finally {
			try { if (fstream != null) fstream.close(); } catch (Exception e) {}
		}

	}
	
	private void fillLink2ArticleIDMap(String linkFileName, String artIDFile){
		
		// read mapping article->id
		HashMap<String,Integer> art2id = readArticleIdFile(artIDFile);
		// add all links for the same id
		Iterator<String> it = art2id.keySet().iterator();
		// Every article title first maps to its own ID, so a word spelled exactly like a title
		// finds that article even without a link line.
		while (it.hasNext()){
			String what = it.next();
			if (!link2ArtIdMap.containsKey(what)){
				link2ArtIdMap.put(what, new ArrayList<Integer>());
			}
			link2ArtIdMap.get(what).add(art2id.get(what));
		}
		
		String SEP="|";
		int sep;
		int cWeird=0;
		int cAnchors=0;
		int cAll=0;
		
		try{
			FileInputStream fstream = new FileInputStream(linkFileName);
			InputStreamReader in = new InputStreamReader(fstream,encoding);
			BufferedReader br = new BufferedReader(in);
			String strLine;
			
			while ((strLine = br.readLine())!=null){
				strLine.trim();
				if (strLine.length()<2)
					continue;
				
				cAll++;
				
				// The part before the pipe is looked up as an article title, and the ID found is
				// filed under the part after it; for example, "A_TITLE|SOME TEXT" with A_TITLE at
				// ID 42 adds 42 to the list for "SOME TEXT".
				if ((sep = strLine.indexOf(SEP))>-1){
					String trgt = strLine.substring(sep+1).toUpperCase();
					String what = strLine.substring(0,sep).toUpperCase();
					if (what.length()<2){
						continue;
					}
					// Since what is already upper case, the key built here is just what itself.
					Integer trgtID =art2id.get(what.substring(0,1).toUpperCase()+what.substring(1));
					if (trgtID==null){
						// Titles that cannot be resolved are only counted, as anchor links when
						// they contain '#' and otherwise as unresolved; neither kind adds a map
						// entry.
						if (what.indexOf('#')>-1){
							cAnchors++;
						} else {
							cWeird++;
						}
					} else {
						if (!link2ArtIdMap.containsKey(trgt))
							link2ArtIdMap.put(trgt, new ArrayList<Integer>());
						link2ArtIdMap.get(trgt).add(trgtID);
					}
				} else{
					System.out.println("weird2!!!!!!!!!!!  " + strLine);
				}				
			}
			br.close();
			
		} 
		catch (Exception e){
			e.printStackTrace();
		}
		// The counts are printed even when reading stopped early on an exception.
		System.out.println("WikipediaResourceMgr:"+cAll+" total links; "+cAnchors+" are anchorLinks - not used! "+cWeird+" links point to nowhere or could not be resolved due to ???????");
	}
	
	/**
	 * Each line is a title, a tab and an integer ID; the title is upper-cased, so "Foo\t12" stores
	 * FOO mapped to 12, and a later line with the same title replaces the earlier ID.
	 */
	private HashMap<String,Integer> readArticleIdFile(String fileName){
		
		HashMap<String,Integer> article2ID = new HashMap<String,Integer>();
		
		
		String SEP="\t";
		int sep;
		String linkTrgt="";
		
		FileInputStream fstream = null;
		try{
			fstream = new FileInputStream(fileName);
			InputStreamReader in = new InputStreamReader(fstream,encoding);
			BufferedReader br = new BufferedReader(in);
			String strLine;
			
			while ((strLine = br.readLine())!=null){
				strLine = strLine.trim();
				if (strLine.length()<2)
					continue;
				if ((sep = strLine.indexOf(SEP))>-1){
					linkTrgt = strLine.substring(0,strLine.indexOf(SEP)).toUpperCase();
					article2ID.put(linkTrgt,new Integer(strLine.substring(strLine.indexOf(SEP)+1)));
					
				} else{
					System.out.println("weird!!!!!!!!!!!  " + strLine);
				}				
			}
			br.close();
			
		} 
		catch (Exception e){
			e.printStackTrace();
		}
		finally {
			try { if (fstream != null) fstream.close(); } catch (Exception e) {}
		}
		return article2ID;
	}	
}
