/*
 * Runs an external command through Runtime.exec and reads its output on background threads: one
 * reads stdout and starts another for stderr. Each non-empty line goes to the listener if one is
 * set, or else into a shared queue. Callers drain the queue with read or readLines, or with
 * readClose and readLinesClose, which wait for the collector to finish after the process exits and
 * then close it.
 */
package io.github.selvelio.ats.common.command;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.LinkedBlockingQueue;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class Command {
	private static final Log logger = LogFactory.getLog(Command.class);
	boolean DEBUG = false;
	private Process process;
	private CommandListener commandListener = null;
	public BufferedWriter outputStream;
	BufferedReader inputStream;
	BufferedReader errorReader;
	/**
	 * True while output is still being collected; the collector clears it after exit, close clears
	 * it, and put sets it again.
	 */
	volatile boolean COLLECTOR_STATE=true;
	Thread dataCollector;
	/**
	 * Thread-safe queue filled by both collector threads and drained by read and readLines.
	 */
	private Queue<String> Results = new LinkedBlockingQueue<String>();
	/**
	 * Used only in log messages; the array constructors join parts with no separator, so
	 * {"ls","-l"} becomes "ls-l".
	 */
	String content="";
	
	public Command(){
		
	}
	
	public Command(String content) throws Exception{
		COLLECTOR_STATE=true;
		this.content=content;
		process=Runtime.getRuntime().exec(content);
		start();
	}

	public Command(String[] content) throws Exception{
		COLLECTOR_STATE=true;
		for(String s : content)this.content+=s;
		process=Runtime.getRuntime().exec(content);
		start();
	}	

	public Command(String content,boolean debug) throws Exception{
		this.DEBUG=debug;
		COLLECTOR_STATE=true;
		this.content=content;
		process=Runtime.getRuntime().exec(content);
		start();
	}

	public Command(String[] content,boolean debug) throws Exception{
		this.DEBUG=debug;
		COLLECTOR_STATE=true;
		for(String s : content)this.content+=s;
		process=Runtime.getRuntime().exec(content);
		start();
	}
	/**
	 * Returns true while collection is still running.
	 */
	public boolean isClose(){
		return COLLECTOR_STATE;
	}
	/**
	 * Must run after process is assigned; the readers use the platform default charset.
	 */
	void start() throws Exception{
		if(DEBUG)logger.debug("start-> "+content);
		outputStream = new BufferedWriter(new OutputStreamWriter(process.getOutputStream()));
		inputStream = new BufferedReader(new InputStreamReader(process.getInputStream()));
		errorReader = new BufferedReader(new InputStreamReader(process.getErrorStream()));
		dataCollector = new Thread(new DataCollector());
		dataCollector.start();
	}
	/**
	 * Spins until collection stops, then puts a blank line after each line: ["a","b"] gives
	 * "a\n\nb\n\n".
	 */
	public String readClose(){
		while(COLLECTOR_STATE){
			try {
				Thread.sleep(0);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		String a = "";
		for(String s : readLinesClose()){
			a+=s+"\n\n";
		}
		return a;
	}
	public List<String> readLinesClose(){
		while(COLLECTOR_STATE){
			try {
				Thread.sleep(0);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		List<String> res = readLines();
		close();
		return res;
	}
	/**
	 * The flag is cleared first so that waiting readers are released; if one close throws, the
	 * streams after it stay open.
	 */
	public void close(){
		COLLECTOR_STATE = false;
		try {
			process.destroy();
			inputStream.close();
			outputStream.close();
			errorReader.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		if(DEBUG)logger.info("close-> "+content);
	}
	/**
	 * Only lines already queued when read runs right after the flush are returned; later output
	 * waits for the next read. Returns null if writing fails.
	 */
	public String put(String cmd){
		try {
			COLLECTOR_STATE = true;
			outputStream.write(cmd+"\r\n");
			outputStream.flush();
			return read();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	/**
	 * Empties the queue and ends each line with CRLF; an empty queue gives an empty string.
	 */
	public String read(){
		String re="";
		while(!Results.isEmpty()){
			re+=Results.poll()+"\r\n";
		}
		return re;
	}
	public List<String> readLines(){
		List<String> res =new ArrayList<String>();
		while(!Results.isEmpty()){
			res.add(Results.poll());
		}
		return res;
	}
	
	// Hands stdout and stderr lines to the listener, or queues them, until the process exits
	class DataCollector implements Runnable{
		public void run(){
			String line;
			try {
				// Stdout is read here while stderr is read on its own thread, so a process that
				// fills its stderr pipe before closing stdout does not block. Lines from the two
				// streams may interleave, and blank lines are dropped. They are read at least
				// once, so a process that has already exited still gives its lines.
				Thread errorCollector = new Thread(new ErrorCollector());
				errorCollector.start();
				do{
					while((line = inputStream.readLine()) != null ){
						if(line.length()>0){
							if (commandListener!=null)
								commandListener.handler(line);
							else
								Results.add(line);
						}
					}	
				}while(process.isAlive());
				// Waiting for stderr means its lines are queued before the flag is cleared.
				errorCollector.join();
				// Reached only after the process exits and its stderr ends. This is what releases
				// readClose and readLinesClose.
				COLLECTOR_STATE=false;
				} catch (IOException | InterruptedException e) {}
		}
	}

	class ErrorCollector implements Runnable{
		public void run(){
			String line;
			try {
				while( (line = errorReader.readLine()) != null ){
					if(line.length()>0){
						if (commandListener!=null)
							commandListener.handler(line);
						else
							Results.add(line);
					}
				}
			} catch (IOException e) {}
		}
	}
	
	/**
	 * The collector is already running by now, so lines read before this call go to the queue.
	 */
	public void setCommandListener(CommandListener commandListener) {
		this.commandListener = commandListener;
	}
}
