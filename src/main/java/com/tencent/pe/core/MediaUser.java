/*
 * Builds a user from an element description by creating one pipeline for each child element whose
 * pipeline type matches an entry in the pipeline list. Lifecycle calls, settings and queries are
 * then fanned out to those pipelines. Events posted to the user go first to its own dispatcher,
 * which notifies registered observers, and then to the base class. Each pipeline holds this user
 * as its parent until release detaches it.
 */
package com.tencent.pe.core;

import com.tencent.pe.core.Interface.IMediaEventDelegate;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MediaUser extends MediaBase {
	private static String dataReportOpenValue = "open";
	private ArrayList<MediaPipeline> pipelines = new ArrayList<MediaPipeline>();
	private Logger logger = LoggerFactory.getLogger("MediaPESdk|" + MediaUser.class.getName());
	private boolean dataReport = false;
	/**
	 * Each user gets its own dispatcher, so observers registered here only hear this user's
	 * events.
	 */
	private dispatchMessagerMgr.dispatchMessager dispatcher = dispatchMessagerMgr.getInstance().createDispatcher();

	public static MediaUser create(String elementVirtualName , HashMap<String, Object> elementInfo,
			ArrayList<Object> pipelineInfoList){
		MediaUser mUser = new MediaUser();
		mUser.virtualName = elementVirtualName;

		Object objElementType = elementInfo.get("elementtype");
		if(objElementType != null){
			mUser.elementType = (String) objElementType;
		}

		Object objDataReport = elementInfo.get("datareport");
		String strDataReport = null;
		if(objDataReport != null){
			strDataReport = (String)objDataReport;
		}
		// The match is exact and case-sensitive: "open" turns reporting on, while "Open", any
		// other string or a missing key turns it off. A non-String value fails the cast above.
		if(strDataReport != null && dataReportOpenValue.equals(strDataReport)){
			mUser.dataReport = true;
		}else{
			mUser.dataReport = false;
		}

		// elementInfo must carry a childelement list, because the loop below dereferences it.
		ArrayList<HashMap<String,Object>> childElementList = (ArrayList<HashMap<String,Object>>)elementInfo.get("childelement");
		HashMap<String, Object> mergedInfoMap = new HashMap<String, Object>();

		for(HashMap<String,Object> childElementInfo : childElementList){
			Object objPipelineType = childElementInfo.get("pipelinetype");
			if(objPipelineType != null && objPipelineType instanceof String){
				String  strPipelineType = (String) objPipelineType;
				// Only the first pipeline entry with an equal type is used, because of the break.
				// A child with no match adds nothing, so pipelines follow child order: children
				// typed a, b with entries b, a give pipelines a then b.
				for(HashMap<String,Object> pipelineInfo : (ArrayList<HashMap<String,Object>>) (ArrayList) pipelineInfoList){

					Object objPipelineName = pipelineInfo.get("pipelinetype");
					if(strPipelineType !=null && strPipelineType.equals(objPipelineName)){
						// The same map is cleared and refilled for each match, so each create call
						// sees one pipeline entry plus that child's elementname.
						mergedInfoMap.clear();
						mergedInfoMap.putAll(pipelineInfo);
						mergedInfoMap.put("elementname" , childElementInfo.get("elementname"));
						mUser.addPipeline(MediaPipeline.create(mergedInfoMap));
						break;
					}
				}
			}
		}
		return mUser;
	}


	/**
	 * Every pipeline is tried even after one fails. The result is false if any of them failed, and
	 * the same holds for pause and start.
	 */
	public boolean  resume(){
		boolean resumed = true;
		for(MediaPipeline pipeline : pipelines){
			if(!pipeline.resume()){
				logger.error(" pipeline resume");
				if(resumed){
					resumed = false;
				}
			}

		}
		logger.info("user resume complete");
		return resumed;
	}

	public boolean pause(){
		boolean paused = true;

		for(MediaPipeline pipeline : pipelines){
			if(!pipeline.pause()){
				logger.error(" pipeline pause");
				if(paused){
					paused = false;
				}
			}
		}

		logger.info("user pause complete");
		return paused;
	}

	public boolean start(){
		boolean started = true;
		for(MediaPipeline pipeline : pipelines){
			if(!pipeline.start()){
				logger.error(" pipeline start error");
				if(started){
					started = false;
				}
			}
		}
		logger.info("user start complete");
		return started;
	}

	public boolean stop(){
		
		for(MediaPipeline pipeline : pipelines){
			if(!pipeline.stop()){
				logger.error(" pipeline stop error");
				// Unlike start, pause and resume, this returns at the first failure, so later
				// pipelines are not asked to stop.
				return false;
			}
		}
		logger.info(" pipeline stop ok");
		return true;
	}

	public void addEventObserver(IMediaEventDelegate observer , List<Integer> interestedEvents){
			dispatcher.setObserver(observer , interestedEvents);
	}

	@Override
	public boolean applyDictionary(MediaDictionary mediaDict){
		super.applyDictionary(mediaDict);
		for(MediaPipeline pipeline : pipelines){
			pipeline.applyDictionary(mediaDict);
		}
		return true;
	}
	
	public boolean putValue(String key , Object value){
		MediaDictionary mediaDict = new MediaDictionary(key, value);
		applyDictionary(mediaDict);
        return true;
    }

	@Override
	protected void postEvent2(int nEventId, Object event){
		logger.debug(String.format("->postEvent(int eventid=%d,Object event)", nEventId));
		// The event must be a MediaDictionary or null, or the cast throws. Delivery to observers
		// is queued asynchronously before the base class handles the event.
		dispatcher.dispatchEvent(nEventId, (MediaDictionary)event);
		super.postEvent2(nEventId, event);
	}

	/**
	 * Asks every pipeline and folds the results into the first non-null dictionary with putAll.
	 * Returns null when no pipeline answers.
	 */
	@Override
	public MediaDictionary queryDictionary(MediaArray keyList){
		MediaDictionary mergedDict = null;
		for(MediaPipeline pileline : pipelines){
			 MediaDictionary mediaDict = pileline.queryDictionary(keyList);
			 if(mediaDict != null){
				 if(mergedDict == null){
					 mergedDict = mediaDict;
				 }else{
					 mergedDict.putAll(mediaDict);
				 }
			 }
		}
		return mergedDict;
	}

	/**
	 * Returns null when no pipeline answers or the key is absent. type.cast throws if the value is
	 * not a T.
	 */
	public <T> T getDescription2(String key , Class<T> type){
		MediaArray queryArray = new MediaArray() ;
		queryArray.add(key);
		MediaDictionary mediaDict = queryDictionary(queryArray);;

		if(mediaDict == null){
			logger.error("->getDescription(String key{} , Class<T> type{}).return.object mediaDict is null." ,key ,type);
			return null;
		}

		Object valueObject = mediaDict.get(key);
		if(valueObject == null){
			logger.error("->getDescription(String key{} , Class<T> type{})" ,key ,type);
			return null;
		}

		return type.cast(valueObject);

	}

	public boolean isDataReport(){
		return dataReport;
	}
	
	public void release(){
		for(MediaPipeline pipeline : pipelines){
			if(!pipeline.release()){
				logger.error(" pipeline stop error");
			}
			// The parent link is cleared even when release fails, and the list is then emptied, so
			// this user no longer reaches any pipeline.
			pipeline.setParent(null);
		}
		pipelines.clear();
	}
	public void addPipeline(MediaPipeline pipeline){
		pipelines.add(pipeline);
		// The parent link is what release later undoes.
		pipeline.setParent(this);
	}

}
