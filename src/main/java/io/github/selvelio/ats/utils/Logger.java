/*
 * Wraps a commons-logging Log for the given class; info, debug and warn pass through only while
 * DEBUG is true, which is the default, and error and fatal always log.
 */
package io.github.selvelio.ats.utils;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class Logger {
	private Boolean DEBUG = true;
	private Log log;
	
	public Logger(Class clazz){
		log = LogFactory.getLog(clazz);
	}
	
	public void setdebug(Boolean debug){
		this.DEBUG = debug;
	}
	
	public void loginfo(String msg){
		if(DEBUG)
			log.info(msg);
	}
	
	public void logdebug(String msg){
		if(DEBUG)
			log.debug(msg);
	}
	
	public void logwarn(String msg){
		if(DEBUG)
			log.warn(msg);
	}
	
	public void logerror(String msg){
		log.error(msg);
	}
	
	public void logfatal(String msg){
		log.fatal(msg);
	}
		
}
