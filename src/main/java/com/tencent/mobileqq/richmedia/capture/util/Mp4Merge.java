/*
 * Joins media with Android MediaExtractor, MediaMuxer and plain file streams, each public static
 * method being a separate entry point. mergeMutiMP4filesVideo puts the video tracks of several MP4
 * files into one output track: getVideoIndex picks each file's video track, and mergeMp4Single
 * copies its samples while shifting timestamps so that each segment follows the one before.
 * mergeAV copies one video track and then one audio track into a muxer, and mergMultiPCMFiles
 * appends raw file bytes. checkVideoMp4 finds the 'mdat' box with findMdatOffset, passes each
 * length-prefixed unit after it through AVCUtils.native_retypeAVC2Flv into a temporary file, and
 * then puts that file in place of the original.
 */
package com.tencent.mobileqq.richmedia.capture.util;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.os.Environment;
import android.util.Log;

import com.tencent.common.loggerutils.SvLogger;
import com.tencent.gamelivemedia.rtmpsdk.simplertmp.AVCUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.Vector;

/**
 * mp4音视频合并、pcm文件合并及mp4中mdat数据的检查转换
 */
public class Mp4Merge
{
    /**
     * Chunk size, in bytes, that mergMultiPCMFiles uses when it copies input files.
     */
    private static final int BUFSIZE = 8192;
    private static final String TAG = "Mp4Merge";
    static byte[] avch = { 00, 00, 00, 01 };
    /**
     * The four-byte MP4 box type that findMdatOffset compares against the buffer, byte by byte.
     */
    static byte[] mdatCode = { 'm', 'd', 'a', 't' };

    /*
     * mergeAV 音视频混合的过程，Muxing
     * 大致如下：
     * 1、定义输出文件流MediaMuxer，用来指定输出文件名、格式。
     * 2、定义输入音频、视频的Extractor
     * 3、将Extractor的TrackFormat加入到Muxer的指定track中。
     * 4、Muxer start，先从视频extractor读出全部数据写入，再从音频extractor读出全部数据写入。
     *
     */
    public static void mergeAV(String audioBuf, String srcvideo, String targetFile, Context ctx)
    {
        try
        {
            File file = new File(Environment.getExternalStorageDirectory() + File.separator + "final2.mp4");
            file.createNewFile();
            String outputFile = file.getAbsolutePath();
            int frame = 0;
            int frame2 = 0;
            MediaMuxer muxer;

            MediaExtractor videoExtractor = new MediaExtractor();
            AssetFileDescriptor afdd = ctx.getAssets().openFd("Produce.MP4");

            videoExtractor.setDataSource(afdd.getFileDescriptor(), afdd.getStartOffset(), afdd.getLength());

            MediaExtractor audioExtractor = new MediaExtractor();
            audioExtractor.setDataSource(audioBuf);

            Log.i(TAG, "Video Extractor Track Count " + videoExtractor.getTrackCount());
            Log.i(TAG, "Audio Extractor Track Count " + audioExtractor.getTrackCount());

            // 根据目标文件名创建Muxer
            muxer = new MediaMuxer(targetFile, 0);

            // Track 0 of each extractor is taken without checking its MIME type, unlike
            // mergeMutiMP4filesVideo, which searches for the track with getVideoIndex.
            videoExtractor.selectTrack(0);
            MediaFormat videoFormat = videoExtractor.getTrackFormat(0);
            // MediaMuxer accepts addTrack only before start(), so both tracks are added here,
            // before muxer.start() below.
            int videoTrack = muxer.addTrack(videoFormat);// 第一个视频track

            audioExtractor.selectTrack(0);
            MediaFormat audioFormat = audioExtractor.getTrackFormat(0);
            int audioTrack = muxer.addTrack(audioFormat);// 第二个音频track

            Log.i(TAG, "Video Format " + videoFormat.toString());
            Log.i(TAG, "Audio Format " + audioFormat.toString());

            boolean sawEOS = false;
            ByteBuffer inputBuffer = ByteBuffer.allocate(256 * 1024);
            ByteBuffer inputBuffer2 = ByteBuffer.allocate(256 * 1024);
            MediaCodec.BufferInfo videoBufferInfo = new MediaCodec.BufferInfo();
            MediaCodec.BufferInfo audioBufferInfo = new MediaCodec.BufferInfo();

            videoExtractor.seekTo(0, MediaExtractor.SEEK_TO_CLOSEST_SYNC);
            audioExtractor.seekTo(0, MediaExtractor.SEEK_TO_CLOSEST_SYNC);

            // From here on no further tracks can be added; samples go to the track indices
            // returned above.
            muxer.start();

            // The first loop writes every video sample, and it ends when readSampleData returns a
            // negative size because no samples remain.
            while (!sawEOS)
            {
                videoBufferInfo.offset = 100;
                videoBufferInfo.size = videoExtractor.readSampleData(inputBuffer, videoBufferInfo.offset);
                // audioBufferInfo is still a fresh BufferInfo with size 0 here, so only the video
                // read result can end this loop.
                if (videoBufferInfo.size < 0 || audioBufferInfo.size < 0)
                {
                    Log.d(TAG, "saw input EOS.");
                    sawEOS = true;
                    videoBufferInfo.size = 0;

                }
                else
                {
                    videoBufferInfo.presentationTimeUs = videoExtractor.getSampleTime();
                    videoBufferInfo.flags = videoExtractor.getSampleFlags();
                    muxer.writeSampleData(videoTrack, inputBuffer, videoBufferInfo);
                    videoExtractor.advance();
                    
                    frame++;
                    
                    Log.d(TAG, "Frame (" + frame + ") Video PresentationTimeUs:" +videoBufferInfo.presentationTimeUs +" Flags:" +videoBufferInfo.flags +" Size(KB) " + videoBufferInfo.size / 1024);
                    Log.d(TAG, "Frame (" + frame + ") Audio PresentationTimeUs:" +audioBufferInfo.presentationTimeUs +" Flags:" +audioBufferInfo.flags +" Size(KB) " + audioBufferInfo.size / 1024);
                }
            }
            Log.i(TAG, "frame:" + frame);

            // The second loop writes every audio sample; videoBufferInfo.size was set to 0 when
            // the video loop ended, so only the audio read result decides when this loop stops.
            sawEOS = false;
            while (!sawEOS)
            {
                frame2++;

                audioBufferInfo.offset = 100;
                audioBufferInfo.size = audioExtractor.readSampleData(inputBuffer2, audioBufferInfo.offset);

                if (videoBufferInfo.size < 0 || audioBufferInfo.size < 0)
                {
                    Log.d(TAG, "saw input EOS.");
                    sawEOS = true;
                    audioBufferInfo.size = 0;
                }
                else
                {
                    audioBufferInfo.presentationTimeUs = audioExtractor.getSampleTime();
                    audioBufferInfo.flags = audioExtractor.getSampleFlags();
                    muxer.writeSampleData(audioTrack, inputBuffer2, audioBufferInfo);
                    audioExtractor.advance();

                    Log.d(TAG, "Frame (" + frame + ") Video PresentationTimeUs:" +videoBufferInfo.presentationTimeUs +" Flags:" +videoBufferInfo.flags +" Size(KB) " + videoBufferInfo.size / 1024);
                    Log.d(TAG, "Frame (" + frame + ") Audio PresentationTimeUs:" +audioBufferInfo.presentationTimeUs +" Flags:" +audioBufferInfo.flags +" Size(KB) " + audioBufferInfo.size / 1024);
                }
            }
            Log.i(TAG, "frame2:" + frame2);

            // stop() finishes the output file, and release() frees the muxer.
            muxer.stop();
            muxer.release();

        }

        catch (IOException e)
        {
            // Failures are only logged; the method returns normally, so callers get no sign that
            // the merge failed.
            Log.d(TAG, "Mixer Error 1 " + e.getMessage());
        }
        catch (Exception e)
        {
            Log.d(TAG, "Mixer Error 2 " + e.getMessage());
        }
    }


    /**
     * Returns false for null or empty input, a null output path, or a first file that has no video
     * track; in all other cases it returns true, even after an IOException has been caught and
     * logged.
     */
    public static boolean mergeMutiMP4filesVideo(Vector<String> mp4files, String outAVmp4)
    {
        if (mp4files == null || mp4files.size() == 0 || outAVmp4 == null)
        {
            return false;
        }

        MediaExtractor videoExtractor = new MediaExtractor();
        try
        {
            //首先读取第一段
            videoExtractor.setDataSource(mp4files.get(0));
            Log.i(TAG, "Video Extractor Track Count " + videoExtractor.getTrackCount());

            // 根据文件名创建MP4文件
            MediaMuxer muxer = new MediaMuxer(outAVmp4, 0);
                 
            // Takes the index of the first track whose MIME type starts with "video/", or -1.
            int srcVideoIndex = getVideoIndex(videoExtractor);
            
            if(-1 == srcVideoIndex)
            {
                Log.e(TAG, "第一段mp4没有视频");
                return false;
            }
            videoExtractor.selectTrack(srcVideoIndex);
            MediaFormat videoFormat = videoExtractor.getTrackFormat(srcVideoIndex);
            // The frame rate of the first file sets the gap that is placed between segments.
            int frameRate = videoFormat.getInteger(MediaFormat.KEY_FRAME_RATE);
            Log.i(TAG, "fps:"+frameRate);
            
            //帧间隔 in microsecond 10^-6
            long frameInterval = 1000000/frameRate;
            
            // Every segment is written into this one track, which uses the first file's format.
            int videoTrack = muxer.addTrack(videoFormat);// 第一个视频track
            
            ByteBuffer inputBuffer = ByteBuffer.allocate(1024 * 1024);
            MediaCodec.BufferInfo videoBufferInfo = new MediaCodec.BufferInfo();
            muxer.start();
            
            //写入第一段
            long lastPTEmil = mergeMp4Single(true, videoTrack, inputBuffer, videoBufferInfo, videoExtractor, muxer, 0) + frameInterval;
            // Each extractor is released once its segment is written, and a new one is created for
            // the next file.
            videoExtractor.release();
            
            //逐次添加剩余部分
            for(int i=1 ; i<mp4files.size() ; i++)
            {
                Log.e(TAG, "Process:第"+i+"段mp4:"+mp4files.get(i));
                videoExtractor = new MediaExtractor();
                videoExtractor.setDataSource(mp4files.get(i));
                
                //获取视频索引
                int mediaIndex = getVideoIndex(videoExtractor);
                
                // A file with no video track is skipped and lastPTEmil stays the same, so the next
                // segment follows on directly from the previous one.
                if(-1 == mediaIndex)
                {
                     Log.e(TAG, "第"+i+"段mp4没有视频");
                     continue;
                }
                videoExtractor.selectTrack(mediaIndex);               
                lastPTEmil = mergeMp4Single(false, videoTrack, inputBuffer, videoBufferInfo, videoExtractor, muxer, lastPTEmil) + frameInterval;
                videoExtractor.release();
            }
            
            muxer.stop();
            muxer.release();

        }

        catch (IOException e)
        {
            Log.e(TAG, "Exceptiojn:"+e.getMessage());
            e.printStackTrace();
        }
        return true;
    }
    
    /**
     * 将一段mp4的视频帧写入muxer。isFirst为true时以videoBufferInfo当前的时间戳为起点，否则以lastPreTime为起点。
     * @return 最后一帧的时间戳（us），参数为空时返回-1
     */
    private static long mergeMp4Single(boolean isFirst, int selectTrack, ByteBuffer inputBuffer, MediaCodec.BufferInfo videoBufferInfo, 
    		MediaExtractor videoExtractor, MediaMuxer muxer, long lastPreTime)
    {
        if(null == inputBuffer || null == videoBufferInfo || null == videoExtractor)
        {
            Log.e(TAG, "mergeMp4Single error!");
            return -1;
        }
        
        boolean sawEOS = false;
        int frameCount = 0;
        boolean firstVideo = true;
        long lastTimeMil = lastPreTime;
        long firstPreTime = 0;
        // Seeks back to the start so the whole segment is copied.
        videoExtractor.seekTo(0, MediaExtractor.SEEK_TO_CLOSEST_SYNC);
         
        while (!sawEOS)
        {
            videoBufferInfo.offset = 0;
            videoBufferInfo.size = videoExtractor.readSampleData(inputBuffer, videoBufferInfo.offset);
            
            //没有更多的帧
            if (videoBufferInfo.size < 0)
            {
                Log.e(TAG, "saw input EOS.");
                sawEOS = true;
                videoBufferInfo.size = 0;
                
            }
            //读入帧成功
            else
            {
                //第一帧
                if(firstVideo)
                {
                	firstVideo = false;
                    // The source timestamp of the segment's first sample; each later sample keeps
                    // its distance from this point.
                    firstPreTime = videoExtractor.getSampleTime();//本段首帧的采样时间，us
                    if(isFirst)
                    {
                        // For the first segment, the start time is whatever videoBufferInfo
                        // already holds; the fresh BufferInfo from mergeMutiMP4filesVideo holds 0.
                        lastPreTime = videoBufferInfo.presentationTimeUs;
                    }
                    videoBufferInfo.presentationTimeUs = lastPreTime;
                    lastTimeMil = videoBufferInfo.presentationTimeUs;
                }
                //非第一帧
                else
                {
                    // Worked example: with firstPreTime 66,666, lastTimeMil 2,033,333 and a sample
                    // time of 100,000, the result is 100,000 − 66,666 + 2,033,333 = 2,066,667 µs.
                    long videoCurPreTime = videoExtractor.getSampleTime() - firstPreTime + lastTimeMil;//相对联合编码的首帧时间点，us
                    videoBufferInfo.presentationTimeUs = videoCurPreTime;
                }
            	
                // Position and limit are set to the span of the sample just read, so the muxer
                // receives exactly those bytes.
                inputBuffer.position(videoBufferInfo.offset);
                inputBuffer.limit(videoBufferInfo.offset + videoBufferInfo.size);
                
                videoBufferInfo.flags = videoExtractor.getSampleFlags();
                muxer.writeSampleData(selectTrack, inputBuffer, videoBufferInfo);
                videoExtractor.advance();

                frameCount++;            
            }
        }
        // The EOS branch changes only the size, so presentationTimeUs still holds the rewritten
        // time of the last frame written.
        lastTimeMil = videoBufferInfo.presentationTimeUs;
        Log.i(TAG, "Frame count:" + frameCount +",lastTimeMil:" + lastTimeMil);
        return lastTimeMil;
    }
    
    private static int getVideoIndex(MediaExtractor videoExtractor)
    {
        // The result stays -1 when no track has a "video/" MIME type, and also when the file has
        // no tracks.
        int mediaIndex = -1;
        
        for (int i = 0; i < videoExtractor.getTrackCount(); i++)
        {
            MediaFormat format = videoExtractor.getTrackFormat(i);
            String mime = format.getString(MediaFormat.KEY_MIME);
            if (mime.startsWith("video/")) 
            {
            	mediaIndex =i;
                break;
            }
        }
        
        return mediaIndex;
    }


    /**
     * 将音频pcm文件合并成一个
     */
    public static boolean mergMultiPCMFiles(Vector<String> files,String savePth){    	
		// The files are joined as raw bytes, in list order, with no header handling.
		if(files==null || files.size()==0 || savePth == null){
			return false;
		}
		try {
			FileOutputStream os = new FileOutputStream(new File(savePth));
			SvLogger.info("Mp4Merge","Merge "+files.toString()+" into "+savePth);
			byte buffer[] = new byte[BUFSIZE];
			int count = 0;
			for(int i=0; i<files.size(); i++){
				long audiolength= 0;
				SvLogger.info("Mp4Merge",String.format("开始合并第%d段：%s",i,files.get(i)));
				File file = new File(files.get(i));
				// A missing input file stops the merge and returns false; inputs before it have
				// already been written to savePth.
				if(!file.exists()){
					return false;
				}
				FileInputStream instream = new FileInputStream(file);				
				// Each file is copied in BUFSIZE chunks until read returns -1, and audiolength
				// counts the bytes copied.
				count = instream.read(buffer);
        	    while (count != -1) 
        	    {   	    	
        	    	os.write(buffer, 0, count);
        	    	audiolength += count;
        	    	count = instream.read(buffer);
        	    }   
				instream.close();
				SvLogger.info("Mp4Merge","Audiolength:"+audiolength);

			}		
			
        	Log.i(TAG, "Merged!! ");
			os.close();
			
		} catch (FileNotFoundException e) {
			Log.e(TAG,"mergMultiPCMFiles|FileNotFoundException");
		} catch (IOException e) {
			Log.e(TAG,"mergMultiPCMFiles|IOException");
		}

    	// Caught exceptions are only logged, and true is still returned.
    	return true;
    }
    
    static final int NO_MDATA_CODE = -1;
    /**
     * 8*1024*4 = 32768 bytes, the size of the read buffer used in checkVideoMp4.
     */
    static final int LEN_TMP = 8*1024*4;
    /**
     * Return codes: -3 when the file is missing, -2 when the file reads as empty, -1 when no
     * 'mdat' is found, -6 when the file ends before the first unit length after 'mdat', -5 on
     * FileNotFoundException, -4 on IOException, and 0 once the rewritten file has been renamed to
     * localPath.
     */
    public static int checkVideoMp4(String localPath){
    	File file = new File(localPath);
    	if(!file.exists()){
    		return -3;
    	}
    	try {    		
			FileInputStream fins = new FileInputStream(file);
			// The rewritten copy is built beside the source under localPath + "tmp".
			File tmpFile = new File(localPath+"tmp");
			FileOutputStream tmpOut = new FileOutputStream(tmpFile);   
    		byte[] buffer = new byte[LEN_TMP];
    		int offset = 0;
    		int count = buffer.length;
    		boolean findMdat = false;
    		//seek the mdat 
    		int mdatStart = -2;
    		int haveread = 4;
    		byte[] dataLenCode = new byte[4];
    		// Reads chunk by chunk; bytes in front of 'mdat' are copied to tmpOut unchanged.
    		while((haveread=fins.read(buffer, offset, count))>0){
    			//find mdat in this buf
    			mdatStart = findMdatOffset(buffer, offset, haveread);
    			// findMdatOffset returns an index into buffer itself, not into the file, so it is
    			// used directly as an array position.
    			if(mdatStart>=0){
    				tmpOut.write(buffer,offset,mdatStart+4);//write data up to and including mdat
    				findMdat = true;
    				break;
    			}else{
    				tmpOut.write(buffer, offset,haveread-4);//skip the last four bytes in the buf，because mdat may exists between the two buf.
    				System.arraycopy(buffer, offset+haveread-5, buffer, 0, 4);//keep the tail of the buf at its head
    				System.arraycopy(buffer, offset+haveread-9, dataLenCode, 0, 4);//copy data-size code to buf
    				offset = 4;
    				count = buffer.length-4;
    			}
    			
    		}
    		// Here mdatStart is -1 when the file was read without finding the tag, or -2 when
    		// nothing could be read.
    		if(!findMdat){
    			fins.close();
    			tmpOut.close();
    			return mdatStart;
    		}
    		byte[] tmpBuf = null;
    		int dataLen = -1;
    		int addrInBuf = -1;
    		int addrInFile = -1;
   			// The box size is the four bytes just before 'mdat'. When fewer than four of them
   			// remain in the buffer, the first bytes come from dataLenCode, which was saved during
   			// the scan.
   			if(mdatStart<4){//data-size code is split across two reads
   					System.arraycopy(buffer, 0, dataLenCode, 4-mdatStart, mdatStart);
   	 		}else{//data-size code is all in the buf
   	 				System.arraycopy(buffer, mdatStart-4, dataLenCode, 0, 4);
   	 		}
   			SvLogger.info(TAG, "|dataLen:"+ getIntFromBytes(dataLenCode, 0));
   	 		// For example, a size field of 0x00010008 (65544) gives dataLen = 65536 payload bytes.
   	 		dataLen = getIntFromBytes(dataLenCode, 0)-8;//sub by 8 bytes,mdat code(4 bytes) and data-size(4 bytes)
   	 		addrInBuf = mdatStart+4;
   	 		final int AVC_HEAD_LEN = 4;   	 		

   	 		// Counts the buffer bytes that follow the tag, measured against the requested read
   	 		// length count; the shift below moves them to the front of the buffer.
   	 		int spareBuflen = count-addrInBuf;
   	 		System.arraycopy(buffer, addrInBuf, buffer, 0, spareBuflen);//move the data after mdat to the head of the buf
   	 		tmpBuf = buffer;   
   	 		// At least four bytes are needed to read the first unit's length prefix.
   	 		if((spareBuflen)<AVC_HEAD_LEN){//there's less than four bytes left in the buf
   	 				if(fins.read(tmpBuf, spareBuflen, AVC_HEAD_LEN-spareBuflen)<=0){//all data been read over
   	 	    			fins.close();
   	 	    			tmpOut.close();
   	 					return -6;
   	 				}
   	 				spareBuflen = AVC_HEAD_LEN;
   	 		}
   	 		byte[] flvBuf = null;
   	 		count = 0;
   	 		// On each pass the buffer begins with a 4-byte big-endian unit length. The code needs
   	 		// the whole unit plus the next length prefix (addrInFile + 8 bytes) in the buffer; if
   	 		// they are not there it reads more and loops again, and otherwise it converts the unit
   	 		// and shifts the remaining bytes to the front.
   	 		while(haveread>0){   	 			
   	 			//length of the next avc unit
   	 			addrInFile = getIntFromBytes(tmpBuf, 0);    	 				
   	 			// Stops on a length whose +8 arithmetic would overflow, or that cannot fit within
   	 			// the file's size.
   	 			if(addrInFile > Integer.MAX_VALUE - 8 || (long) addrInFile + AVC_HEAD_LEN > file.length()){
   	 				break;
   	 			}
   	 			// The buffer grows for a unit longer than it, and the bytes already buffered are
   	 			// kept.
   	 			if(addrInFile+8>tmpBuf.length){
   	 				buffer = new byte[addrInFile+8];
   	 				System.arraycopy(tmpBuf, 0, buffer, 0, spareBuflen);
   	 			}else{
   	 				buffer = tmpBuf;
   	 			}
   	 			if((addrInFile+8)>spareBuflen){   	 				
   	 				// Reads only the missing part of the unit and the next prefix, then checks
   	 				// again from the top of the loop.
   	 				haveread = fins.read(buffer, spareBuflen, (addrInFile-spareBuflen)+8);
   	 				if(haveread<=0){
   	 					break;
   	 				}
   	 				spareBuflen +=haveread;
   	 				tmpBuf = buffer;
   	 				continue;
   	 			}else if(addrInFile <= 0){
   	 				break;
   	 			}
   	 			   	 			
   	 			if((addrInFile + 4) > (flvBuf == null? 0 : flvBuf.length)){   	 				
   	 				// Size rounded to a multiple of 4 that is at least addrInFile + 4; for
   	 				// example, 10 gives ((17)>>2)<<2 = 16.
   	 				flvBuf = new byte[((addrInFile + 7)>>2)<<2];
   	 			}
   	 			if(addrInFile>0){
   	 				// count totals the converted bytes, prefixes included, and is compared with
   	 				// the mdat payload length dataLen.
   	 				count +=addrInFile+4;
   	 			}
   	 			// The unit payload starts after its 4-byte prefix, and addrInFile + 4 bytes of
   	 			// flvBuf take the unit's place in the output.
   	 			AVCUtils.native_retypeAVC2Flv(buffer, 4, addrInFile, flvBuf, 0);
	 			tmpOut.write(flvBuf,0,addrInFile+4);   	 				
	 			spareBuflen = spareBuflen - addrInFile - 4;
				System.arraycopy(buffer, addrInFile+4, buffer, 0, spareBuflen);	   				
				tmpBuf = buffer;
				
	 			// Once the converted bytes reach the mdat payload length, the remaining buffered
	 			// bytes and the rest of the file are copied unchanged.
	 			if(count>=dataLen){   
	 				
	 				tmpOut.write(tmpBuf,0,spareBuflen);   	 				
	 				//copy the rest of the file unchanged
	 				int bufLen = 0;
	 				while((bufLen = fins.read(tmpBuf, 0, tmpBuf.length))>0){
	 					tmpOut.write(tmpBuf,0,bufLen);	
	 				}
	 				break;
	 			}
   	 		}
   	 		
   	 		SvLogger.info(TAG, "Total check totalFrameLen:"+count);
   	 		
			fins.close();
			// The original file is deleted before the temporary file is renamed to its path.
			file.delete();
			tmpOut.close();
			tmpFile.renameTo(new File(localPath));
		} catch (FileNotFoundException e1) {
			return -5;
		}catch(IOException  e){
			return -4;
		}
		
    	
    	return 0;
    }
    
    
    /**
     * 查找mdat起始地址
     * @return mdat起始偏移地址，如果返回-1，表示没找到
     */
	private static int findMdatOffset(byte[] vBuf, int offs, int vBufLen){
		int i;
		int j;
		// Start positions run from offs to offs+vBufLen-5; for example, offs 0 and vBufLen 10 test
		// i = 0 to 5.
		for(i=offs;i<offs+vBufLen-4;i++){
			for(j=0;j<mdatCode.length;j++){

				if(vBuf[i+j]!=mdatCode[j]){
					break;
				}
			}			
			if (j >= mdatCode.length) {
				return i;
			}
		}
		return -1;
	}	

	private static int getIntFromBytes(byte[] codeBuf,int startOff){

		// Reads indices 0 to 3 as a big-endian int whatever startOff is; for example, {0,0,1,2}
		// gives 258.
		return ((( codeBuf[0]&0xff) << 8 | (codeBuf[1]&0xff))<< 8 | (codeBuf[2]&0xff)) << 8 | codeBuf[3]&0xff;
	}

	 /**
	  * Writes v as four big-endian bytes at offset, the reverse of getIntFromBytes.
	  */
	 private static void setBytesFromInt(byte[] buf, int offset, int v) {
	        buf[offset] = (byte) ((v >> 24) & 0xff);
	        buf[offset + 1] = (byte) ((v >> 16) & 0xff);
	        buf[offset + 2] = (byte) ((v >> 8) & 0xff);
	        buf[offset + 3] = (byte) (v & 0xff);
	    }

}
