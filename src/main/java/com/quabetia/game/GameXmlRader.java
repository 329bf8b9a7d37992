/*
 * Parses an XML stream into its root DOM element and finds elements by tag name. Both methods
 * return null, instead of throwing, when the input is missing or parsing fails.
 */
package com.quabetia.game;

import java.io.InputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public final class GameXmlRader {

	  /** 
     * XML解析工具，解析XML的DOM树文件，失败时返回null
     * @param inStream  输入文件流
     */  
	public final static Element Reader(InputStream inStream){
		// A null stream, such as one for a missing raw resource, returns null without parsing.
		if (inStream == null) return null;
		Element eleLevel=null;
		
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        try { 
            DocumentBuilder builder = factory.newDocumentBuilder();
            Document dom = builder.parse(inStream); 
            eleLevel = dom.getDocumentElement(); 
            // The stream is closed on success and on failure, so callers must not reuse it.
            inStream.close();
        } catch (Exception e) {  
            e.printStackTrace();
            // A failed parse closes the stream too.
            try { inStream.close(); } catch (Exception e1) { }
        }
		return eleLevel;
	}
	
    /** 
     * 按名称获取第一个匹配的子孙节点
     * @param cName 节点名称
     * @param pEles  父节点 
     */  
	public final static Element GetElementByName(String cName,Element pEles){
		if (pEles == null) return null;

        // Searches all descendants in document order, so the match may be nested at any depth.
        NodeList foeNodes = pEles.getElementsByTagName(cName);  
        if(foeNodes.getLength() > 0)
            return (Element) foeNodes.item(0);
		return null;	
	}
	


}
