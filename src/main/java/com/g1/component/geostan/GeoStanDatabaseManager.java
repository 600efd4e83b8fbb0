/*
 * Exposes operations that register, update, unregister and read named sets of GeoStan database
 * properties held by a MultiInstanceRemoteComponentManager, exchanging them as XML strings. Each
 * XML operation first creates an empty response document whose root names the operation, then
 * parses any request, calls the manager and appends a properties element for each result. For a
 * named database it also borrows a "US Geocoding" component to read its DatabaseInfo and adds LACS
 * and DPV support flags to the properties it returns. Exceptions are written into the response as
 * an error element instead of being thrown. setRemoteComponentManager must be called before any
 * operation, because every operation reads that field.
 */
package com.g1.component.geostan;

import com.g1.cdq.util.XMLUtil;
import com.g1.component.geostan.remote.DataPath;
import com.g1.component.geostan.remote.DatabaseInfo;
import com.g1.component.geostan.remote.RemoteGeoStan;
import com.g1.dcg.component.ConfigurationException;
import com.g1.dcg.component.remote.MultiInstanceRemoteComponentManager;
import com.g1.dcg.component.remote.RemoteComponentException;
import com.g1.dcg.manager.Manager;

import java.io.StringWriter;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;

import javax.jws.WebMethod;
import javax.jws.WebParam;
import javax.jws.WebService;
import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.jmx.export.annotation.ManagedOperation;
import org.springframework.jmx.export.annotation.ManagedOperationParameter;
import org.springframework.jmx.export.annotation.ManagedOperationParameters;
import org.springframework.jmx.export.annotation.ManagedResource;
import org.w3c.dom.CDATASection;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Provides services to manage GeoStan database properties.
 * 
 */

@WebService(serviceName = "GeoStanDatabaseManager")
@Manager
@ManagedResource(objectName = "com.pb.spectrum.product:manager=GeoStanDatabaseManager", description = "GeoStan Database Manager")
public class GeoStanDatabaseManager {

   /**
    * Keys added to returned properties, each holding the string "true" or "false" taken from the
    * DatabaseInfo support flags.
    */
   private static final String IS_LACS_SUPPORTED = "isLACSSupported";
   private static final String IS_DPV_SUPPORTED = "isDPVSupported";
   /**
    * Property key whose value builds the DataPath for the substitute DatabaseInfo when a data
    * set's info cannot be read.
    */
   private static final String BASE_DB_PATHS = "BASE_DB_PATHS";
   private static Log log = LogFactory.getLog(GeoStanDatabaseManager.class);
   /**
    * Stays null until the setter injects it.
    */
   private MultiInstanceRemoteComponentManager remoteComponentManager = null;

   @WebMethod(exclude = true)
   public void setRemoteComponentManager(MultiInstanceRemoteComponentManager mgr) {
      remoteComponentManager = mgr;
   }

   /**
    * Expects a request whose document element has a properties child with a name attribute and
    * property children, e.g. a property with key "BASE_DB_PATHS" and text "/data". The parsed
    * properties, plus DataSetName set to that name, are registered under the name. The response
    * holds those properties plus the two support flags.
    */
   @WebMethod(exclude = true)
   public String registerDBProperties(String xml){
      Document responseDoc = null;
      try {
         // The response document is built before anything else so that the catch block has a
         // document to add the error to.
         responseDoc = DocumentBuilderFactory.newInstance().newDocumentBuilder().getDOMImplementation().createDocument(
            null, "RegisterPropertiesResponse", null);
         Node propertiesElement =
            XMLUtil.getChild(XMLUtil.createDocument(xml).getDocumentElement(),
               "properties");
         String name = XMLUtil.getAttribute(propertiesElement, "name");
         if(name == null){
            throw new RemoteComponentException(
               "Must provide a name attribute on request element");
         }
         Properties props = getProperties(propertiesElement);
         // DataSetName is put in before register, so the properties handed to the manager carry
         // the data set name.
         props.put("DataSetName", name);        
         // Registration must come before findByName, which borrows a component by this name from
         // the manager.
         remoteComponentManager.register(name, props);
         // The support flags are added only after register has run, so they were not in the
         // properties when register was called.
         DatabaseInfo databaseInfo = findByName(name);
         if (databaseInfo != null) {
        	 props.put(IS_LACS_SUPPORTED, databaseInfo.isSupportsLACSLink() ? "true" : "false");
        	 props.put(IS_DPV_SUPPORTED, databaseInfo.isSupportsDPV() ? "true" : "false");
         }
         if(props != null){
            createPropertiesElement(responseDoc, name, props);
         }
      } catch(Exception e){
         if(log.isDebugEnabled()){
            log.debug(e);
         }
         // Any parse, registration or lookup failure becomes an error element holding the
         // exception's toString text.
         createErrorElement(responseDoc, e);
      }
      // The response is serialized as UTF-8 whether it holds properties or an error.
      StringWriter writer = new StringWriter();
      XMLUtil.printNode(responseDoc, writer, "UTF-8");
      return writer.toString();
   }

   /**
    * Same steps and the same register call as registerDBProperties; only the response root name
    * differs.
    */
   @WebMethod(exclude = true)
   public String updateDBProperties(String xml){
      Document responseDoc = null;
      try {
         responseDoc = DocumentBuilderFactory.newInstance().newDocumentBuilder().getDOMImplementation().createDocument(
            null, "UpdatePropertiesResponse", null);
         Node propertiesElement =
            XMLUtil.getChild(XMLUtil.createDocument(xml).getDocumentElement(),
               "properties");
         String name = XMLUtil.getAttribute(propertiesElement, "name");
         if(name == null){
            throw new RemoteComponentException(
               "Must provide a name attribute on request element");
         }
         Properties props = getProperties(propertiesElement);
         props.put("DataSetName", name);
         remoteComponentManager.register(name, props);
         DatabaseInfo databaseInfo = findByName(name);
         if (databaseInfo != null) {
       	 props.put(IS_LACS_SUPPORTED, databaseInfo.isSupportsLACSLink() ? "true" : "false");
    	 props.put(IS_DPV_SUPPORTED, databaseInfo.isSupportsDPV() ? "true" : "false");
         }
         
         if(props != null){
            createPropertiesElement(responseDoc, name, props);
         }
      } catch(Exception e){
         if(log.isDebugEnabled()){
            log.debug(e);
         }
         createErrorElement(responseDoc, e);
      }
      StringWriter writer = new StringWriter();
      XMLUtil.printNode(responseDoc, writer, "UTF-8");
      return writer.toString();
   }

   /**
    * Takes the plain name rather than XML; on success the response root has no children.
    */
   @WebMethod(exclude = true)
   public String unregisterDBProperties(String name){
      Document responseDoc = null;
      try {
         responseDoc = DocumentBuilderFactory.newInstance().newDocumentBuilder().getDOMImplementation().createDocument(
            null, "UnregisterPropertiesResponse", null);
         remoteComponentManager.unregister(name);
      } catch(Exception e){
         if(log.isDebugEnabled()){
            log.debug(e);
         }
         createErrorElement(responseDoc, e);
      }
      StringWriter writer = new StringWriter();
      XMLUtil.printNode(responseDoc, writer, "UTF-8");
      return writer.toString();
   }

   @WebMethod(exclude = true)
   public String getAllDBProperties(String ignore){
      Document responseDoc = null;
      try {
         responseDoc = DocumentBuilderFactory.newInstance().newDocumentBuilder().getDOMImplementation().createDocument(
            null, "GetAllPropertiesResponse", null);
         // Adds one properties element per registered name, in the order the manager returns the
         // names.
         for(String name : remoteComponentManager.getRegisteredNames()){
            Properties props = remoteComponentManager.getProperties(name);
            DatabaseInfo databaseInfo = null;
            try {
               // A failed lookup for one name does not stop the loop over the remaining names.
               databaseInfo = findByName(name);            
            } catch (Exception e2) {
               // The substitute DatabaseInfo carries the exception message after the name and
               // false for both flags, so that entry reports "false" for LACS and DPV.
               databaseInfo = new DatabaseInfo(name, e2.getMessage(), new DataPath(props.getProperty(BASE_DB_PATHS)), (short)0, 
					   (short) 0, false, false);
            }
            if (databaseInfo != null) {
        	 props.put(IS_LACS_SUPPORTED, databaseInfo.isSupportsLACSLink() ? "true" : "false");
        	 props.put(IS_DPV_SUPPORTED, databaseInfo.isSupportsDPV() ? "true" : "false");
            }            
            if(props != null){
               createPropertiesElement(responseDoc, name, props);
            }
         }
      } catch(Exception e){
         if(log.isDebugEnabled()){
            log.debug(e);
         }
         // A failure outside the per-name lookup ends the loop; the properties elements already
         // appended stay in the response, followed by the error element.
         createErrorElement(responseDoc, e);
      }
      StringWriter writer = new StringWriter();
      XMLUtil.printNode(responseDoc, writer, "UTF-8");
      return writer.toString();
   }

   /**
    * Reads the stored properties for one name and adds the support flags from a live lookup of
    * that database.
    */
   @WebMethod(exclude = true)
   public String getDBProperties(String name){
      Document responseDoc = null;
      try {
         responseDoc = DocumentBuilderFactory.newInstance().newDocumentBuilder().getDOMImplementation().createDocument(
            null, "GetPropertiesResponse", null);
         Properties props = remoteComponentManager.getProperties(name);
         DatabaseInfo databaseInfo = findByName(name);
         if (databaseInfo != null) {
       	   props.put(IS_LACS_SUPPORTED, databaseInfo.isSupportsLACSLink() ? "true" : "false");
    	   props.put(IS_DPV_SUPPORTED, databaseInfo.isSupportsDPV() ? "true" : "false");
         }         
         if(props == null)
        	 return null;
         createPropertiesElement(responseDoc, name, props);
      } catch(Exception e){
         if(log.isDebugEnabled()){
            log.debug(e);
         }
         createErrorElement(responseDoc, e);
      }
      StringWriter writer = new StringWriter();
      XMLUtil.printNode(responseDoc, writer, "UTF-8");
      return writer.toString();
   }

   /**
    * The one operation published as a web method and a JMX operation; it returns the DatabaseInfo
    * object itself and lets lookup exceptions reach the caller.
    */
   @WebMethod
   @ManagedOperation(description = "Get DatabaseInfo")
   @ManagedOperationParameters(@ManagedOperationParameter(name = "databaseName", description = "Name of database to retrieve"))
   public DatabaseInfo getDatabaseInfo(
      @WebParam(name = "databaseName") String dbName)
      throws ConfigurationException, GeoStanComponentException{
      return findByName(dbName);
   }

   /**
    * Borrows the component registered under the "US Geocoding" type and this name, asks it for its
    * data set info and gives it back.
    */
   private DatabaseInfo findByName(String name) throws ConfigurationException,
   GeoStanComponentException{
      DatabaseInfo info = null;
      RemoteGeoStan remoteGeoStan = null;
      try {
         remoteGeoStan = (RemoteGeoStan)remoteComponentManager.borrowComponent(
            "US Geocoding", name);
         info = remoteGeoStan.getDataSetInfo();
      } finally {
         // Runs even when borrowing or getDataSetInfo throws, so the component goes back to the
         // manager; if borrowing threw, null is passed back.
         remoteComponentManager.returnComponent(name, remoteGeoStan);
      }
      return info;
   }

   /**
    * Turns each property child into one entry: its key attribute is the key and its text content
    * is the value. A later property with the same key overwrites an earlier one, and no property
    * children yields empty properties.
    */
   @SuppressWarnings("unchecked")
   private Properties getProperties(Node parentNode)
   throws RemoteComponentException{
      if(parentNode == null){
         throw new RemoteComponentException("No properties specified");
      }
      List<Node> propertyNodes = XMLUtil.getChildren(parentNode, "property");
      Properties props = new Properties();
      for(Node node : propertyNodes){
         String key = XMLUtil.getAttribute(node, "key");
         String value = node.getTextContent();
         props.setProperty(key, value);
      }
      return props;
   }

   @SuppressWarnings("unchecked")
   private void createPropertiesElement(Document doc, String name, Properties props){
      Element propertiesElement = doc.createElement("properties");
      propertiesElement.setAttribute("name", name);
      doc.getDocumentElement().appendChild(propertiesElement);
      Iterator iter = props.keySet().iterator();
      while(iter.hasNext()){
         Element propElement = doc.createElement("property");
         propertiesElement.appendChild(propElement);
         Object key = iter.next();
         propElement.setAttribute("key", key.toString());
         CDATASection cdata = doc.createCDATASection(props.getProperty((String)key));
         propElement.appendChild(cdata);
      }
   }

   /**
    * Uses the exception's toString, which starts with the class name, as the error text.
    */
   private void createErrorElement(Document doc, Exception exception){
      createErrorElement(doc, exception.toString());
   }

   /**
    * Adds an error element with the message as CDATA under the response root, after any elements
    * already there.
    */
   private void createErrorElement(Document doc, String message){
      Element element = doc.createElement("error");
      CDATASection cdata = doc.createCDATASection(message);
      element.appendChild(cdata);
      doc.getDocumentElement().appendChild(element);
   }

}
