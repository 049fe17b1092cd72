/*
 * Decodes the audio track of a local music file with MediaExtractor and MediaCodec, reduces each
 * frame of decoded little-endian 16-bit samples to one smoothed gain value, and answers how loud a
 * playback time is compared with the frames around it. create checks the file and its extension,
 * then readFile fills dataList on the calling thread, while getFactor may read the list from
 * another thread. Both sides lock on this object around dataList. The sample rate and frame size
 * that readFile sets are what getFactor uses to turn milliseconds into list indexes, so getFactor
 * results only mean something once reading has started.
 */
package com.tencent.mobileqq.shortvideo.musicwavesupport;

import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;

import com.tencent.mobileqq.richmedia.capture.data.MusicItemInfo;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Arrays;

public class MusicSoundFile
{
  /**
   * Width in milliseconds of the window around the queried position that getFactor compares
   * against.
   */
  private static final int RANGE_MILLSEC = 2000;
  // 每帧平滑后的振幅数据
  private ArrayList<Float> dataList = new ArrayList();

  /**
   * Polled after each compressed sample is fed to the decoder; returning false aborts decoding.
   */
  private ProgressListener mProgressListener = null;

  /**
   * Taken from the chosen track format in readFile; it stays 0 until then, which makes
   * millisecsToIndexs return 0.
   */
  private int mSampleRate;

  // 每帧含有的对应于声道的采样级数
  private int mSamplePerFrame = 1024;

  /**
   * Byte offset in the decoded buffer where the next unprocessed frame starts; reset to 0 on each
   * read.
   */
  private int mStartPointer = 0;
  /**
   * Set once decoding is configured and dataList has been cleared; MusicWaveformManager checks it
   * before calling getFactor.
   */
  public boolean startReading = false;

  public static String[] getSupportedExtensions()
  {
    return new String[] { "mp3", "wav", "3gpp", "3gp", "amr", "aac", "m4a", "ogg" };
  }

  /**
   * Rounds a time to the nearest frame index: at 44100 Hz with 1024 samples per frame, 2000 ms
   * gives 2000*44100/1024000 = 86.13, plus 0.5, truncated to 86.
   */
  private int millisecsToIndexs(int paramInt)
  {
    return (int)(paramInt * 1.0D * this.mSampleRate / (1000.0D * getSamplesPerFrame()) + 0.5D);
  }

  /**
   * Returns false for null info or an unsupported extension and throws FileNotFoundException for a
   * missing path; otherwise it decodes synchronously and returns true, even if the listener
   * cancelled. paramInt is an offset in ms added to musicStart.
   */
  public boolean create(MusicItemInfo paramMusicItemInfo, ProgressListener paramProgressListener, int paramInt)
    throws IOException
  {
    boolean bool1 = false;
    if (paramMusicItemInfo == null) {
      return false;
    }
    File localFile = new File(paramMusicItemInfo.getLocalPath());
    if (!localFile.exists()) {
      throw new FileNotFoundException(paramMusicItemInfo.getLocalPath());
    }
    // The extension is the last dot-separated part of the lowercased name, so "song.MP3" gives
    // "mp3"; a name without a dot splits into one part and is rejected.
    String[] arrayOfString = localFile.getName().toLowerCase().split("\\.");
    if ((arrayOfString.length < 2) || (!Arrays.asList(getSupportedExtensions()).contains(arrayOfString[(arrayOfString.length - 1)]))) {
      return false;
    }

    // The listener must be in place before readFile, which polls it while decoding.
    this.setProgressListener(paramProgressListener);
    bool1 = true;
    this.readFile(localFile, paramInt, paramMusicItemInfo);
    return bool1;
  }

  public int getSampleRate()
  {
    return this.mSampleRate;
  }

  public int getSamplesPerFrame()
  {
    return this.mSamplePerFrame;
  }

  private void setProgressListener(ProgressListener paramProgressListener)
  {
    this.mProgressListener = paramProgressListener;
  }

  /**
   * Picks the first audio track, seeks to musicStart plus the offset, decodes into one growing PCM
   * buffer, and adds one gain entry per frame to dataList as frames complete.
   */
  private void readFile(File file, final int offsetTimeMs, final MusicItemInfo musicItem) throws IOException {
    MediaExtractor extractor = new MediaExtractor();
    MediaCodec codec = null;
    try {
    MediaFormat format = null;
    int fileSize = (int) file.length();
    extractor.setDataSource(file.getPath());
    int trackCount = extractor.getTrackCount();
    int track;
    for (track = 0; track < trackCount; track++)
    {
      format = extractor.getTrackFormat(track);
      if (format.getString("mime").startsWith("audio/"))
      {
        extractor.selectTrack(track);
        break;
      }
    }

    // The loop only reaches trackCount when no break happened, meaning no track had an audio MIME
    // type.
    if (track == trackCount) {
      throw new RuntimeException("No audio track found in " + file);
    }
    int startMs = musicItem.musicStart + offsetTimeMs;
    if (startMs > 0)
    {
      // The seek position is in microseconds; mode 2 is MediaExtractor.SEEK_TO_CLOSEST_SYNC.
      extractor.seekTo(startMs * 1000L, 2);
    }
    int channelCount = format.getInteger("channel-count");
    this.mSampleRate = format.getInteger("sample-rate");
    // 需要解码的采样数
    int totalSamples = (int)((musicItem.isMyMusicInfo()
        ? musicItem.musicEnd - (musicItem.musicStart + offsetTimeMs)
        : (int)(format.getLong("durationUs") / 1000.0F + 0.5F) - (musicItem.musicStart + offsetTimeMs))
        / 1000.0F * this.mSampleRate + 0.5F);
    // The frame is halved until there are at least 30 frames per second or it reaches 128 samples:
    // at 8000 Hz, 1024 gives 7.8/s, 512 gives 15.6/s and 256 gives 31.25/s, so it stops at 256; at
    // 44100 Hz, 1024 already gives 43/s.
    this.mSamplePerFrame = 1024;
    while ((1.0F * this.mSampleRate / this.mSamplePerFrame < 30.0F) && (this.mSamplePerFrame > 128))
    {
      this.mSamplePerFrame = (this.mSamplePerFrame / 2);
    }
    codec = MediaCodec.createDecoderByType(format.getString("mime"));
    codec.configure(format, null, null, 0);
    codec.start();
    int maxOutputSize = 0;
    byte[] decodedBytes = null;
    ByteBuffer[] codecInputBuffers = codec.getInputBuffers();
    ByteBuffer[] codecOutputBuffers = codec.getOutputBuffers();
    MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
    // Keeps all PCM decoded since the seek point; it starts at 1 MiB and is replaced by larger
    // copies when full.
    ByteBuffer decodedSamples = ByteBuffer.allocate(1048576);
    boolean firstSampleData = true;
    synchronized (this)
    {
      this.dataList.clear();
    }
    this.mStartPointer = 0;
    short[] frameSamples = new short[getSamplesPerFrame() * channelCount];
    // -1 marks "no frame yet"; smoothing uses the gains of up to three consecutive frames.
    float gainBeforeLast = -1.0F;
    float lastGain = -1.0F;
    float currentGain = -1.0F;
    this.startReading = true;
    boolean doneReading = false;
    int totalRead = 0;
    while (true)
    {
      int inputIndex = codec.dequeueInputBuffer(100L);
      if ((!doneReading) && (inputIndex >= 0))
      {
        int sampleSize = extractor.readSampleData(codecInputBuffers[inputIndex], 0);
        if (firstSampleData && format.getString("mime").equals("audio/mp4a-latm") && (sampleSize == 2))
        {
          // 跳过AAC开头的两字节配置数据
          extractor.advance();
          totalRead += sampleSize;
        }
        else if (sampleSize < 0)
        {
          // Flag 4 is BUFFER_FLAG_END_OF_STREAM; the empty buffer tells the codec that no more
          // input follows.
          codec.queueInputBuffer(inputIndex, 0, 0, -1L, 4);
          doneReading = true;
        }
        else
        {
          codec.queueInputBuffer(inputIndex, 0, sampleSize, extractor.getSampleTime(), 0);
          extractor.advance();
          totalRead += sampleSize;
          // Progress is compressed bytes read divided by file size. A false reply releases
          // everything and returns, leaving dataList with only the frames gathered so far.
          if ((this.mProgressListener != null) && (!this.mProgressListener.reportProgress((float) totalRead / fileSize)))
          {
            ((Buffer) decodedSamples).clear();
            extractor.release();
            codec.stop();
            codec.release();
            return;
          }
        }
        firstSampleData = false;
      }
      int outputIndex = codec.dequeueOutputBuffer(bufferInfo, 100L);
      if ((outputIndex >= 0) && (bufferInfo.size > 0))
      {
        // decodedBytes is reused and only reallocated when an output is larger than any seen
        // before.
        if (maxOutputSize < bufferInfo.size)
        {
          maxOutputSize = bufferInfo.size;
          decodedBytes = new byte[maxOutputSize];
        }
        codecOutputBuffers[outputIndex].get(decodedBytes, 0, bufferInfo.size);
        ((Buffer) codecOutputBuffers[outputIndex]).clear();
        ByteBuffer newBuffer;
        if (decodedSamples.remaining() < bufferInfo.size)
        {
          // 按已读比例估算需要的空间并扩容，内存不足时最多重试10次
          int position = decodedSamples.position();
          // Example: 2,097,152 bytes decoded after reading one tenth of the file gives
          // 2,097,152*10*1.2 = 25,165,824; if that leaves less than this output plus 5 MiB of
          // room, the size is raised to exactly that.
          int newSize = (int)(position * (1.0D * fileSize / totalRead) * 1.2D);
          if (newSize - position < bufferInfo.size + 5242880) {
            newSize = bufferInfo.size + position + 5242880;
          }
          int retry = 10;
          while (true)
          {
            if (retry <= 0)
            {
              newBuffer = null;
              break;
            }
            try
            {
              newBuffer = ByteBuffer.allocate(newSize);
            }
            catch (OutOfMemoryError e)
            {
              retry--;
              continue;
            }
            break;
          }
          // When every allocation failed, this leaves the outer decode loop and skips the final
          // flush, so dataList keeps only the frames already processed.
          if (retry == 0) {
            break;
          }
          ((Buffer) decodedSamples).rewind();
          // The old bytes are copied from the start, then the position is restored so new data is
          // appended after them.
          newBuffer.put(decodedSamples);
          ((Buffer) newBuffer).position(position);
        }
        else
        {
          newBuffer = decodedSamples;
        }
        newBuffer.put(decodedBytes, 0, bufferInfo.size);
        codec.releaseOutputBuffer(outputIndex, false);
        int position = newBuffer.position();
        // Each frame is samples per frame * 2 bytes * channelCount; with strict > a frame that
        // exactly fills the data waits for the final pass.
        while (position - this.mStartPointer > getSamplesPerFrame() * 2 * channelCount)
        {
          ((Buffer) newBuffer).position(this.mStartPointer);
          // asShortBuffer reads from the current position, so the position is moved to the frame
          // start and then restored to the write end.
          newBuffer.order(ByteOrder.LITTLE_ENDIAN).asShortBuffer().get(frameSamples);
          ((Buffer) newBuffer).position(position);
          this.mStartPointer += getSamplesPerFrame() * 2 * channelCount;
          int maxAmplitude = -1;
          // Each sample's absolute values are averaged across channels, and the frame gain is the
          // square root of the largest average: stereo -1000 and 3000 average 2000, giving about
          // 44.7 if that is the peak.
          for (int sampleIndex = 0; sampleIndex < frameSamples.length / channelCount; sampleIndex++)
          {
            int sum = 0;
            for (int channel = 0; channel < channelCount; channel++)
            {
              sum += Math.abs(frameSamples[sampleIndex * channelCount + channel]);
            }
            int average = sum / channelCount;
            if (maxAmplitude < average) {
              maxAmplitude = average;
            }
          }
          currentGain = (float) Math.sqrt(maxAmplitude);
          // 与前面的帧取平均做平滑
          synchronized (this)
          {
            // The first frame only becomes lastGain; the second adds (g0+g1)/2; later frames add
            // (g(k-1)+g(k)+g(k+1))/3, so entry k is centered on frame k.
            if (!(lastGain < 0.0F))
            {
              if (gainBeforeLast < 0.0F)
              {
                this.dataList.add(Float.valueOf((lastGain + currentGain) / 2.0F));
                gainBeforeLast = lastGain;
              }
              else
              {
                this.dataList.add(Float.valueOf((gainBeforeLast + lastGain + currentGain) / 3.0F));
                gainBeforeLast = lastGain;
              }
            }
            lastGain = currentGain;
          }
        }
        decodedSamples = newBuffer;
      }
      else if (outputIndex == -3)
      {
        codecOutputBuffers = codec.getOutputBuffers();
      }
      // Decoding continues until the output carries the end-of-stream flag or the decoded samples
      // per channel reach totalSamples.
      if (((bufferInfo.flags & 4) == 0) && (decodedSamples.position() / (channelCount * 2) < totalSamples)) {
        continue;
      }
      // Final pass: the same frame loop flushes the remaining full frames, except that the gain
      // here is truncated to a whole number.
      int position = decodedSamples.position();
      while (position - this.mStartPointer > getSamplesPerFrame() * 2 * channelCount)
      {
        ((Buffer) decodedSamples).position(this.mStartPointer);
        decodedSamples.order(ByteOrder.LITTLE_ENDIAN).asShortBuffer().get(frameSamples);
        ((Buffer) decodedSamples).position(position);
        this.mStartPointer += getSamplesPerFrame() * 2 * channelCount;
        int maxAmplitude = -1;
        for (int sampleIndex = 0; sampleIndex < frameSamples.length / channelCount; sampleIndex++)
        {
          int sum = 0;
          for (int channel = 0; channel < channelCount; channel++)
          {
            sum += Math.abs(frameSamples[sampleIndex * channelCount + channel]);
          }
          int average = sum / channelCount;
          if (maxAmplitude < average) {
            maxAmplitude = average;
          }
        }
        currentGain = (int) Math.sqrt(maxAmplitude);
        synchronized (this)
        {
          if (!(lastGain < 0.0F))
          {
            if (gainBeforeLast < 0.0F)
            {
              this.dataList.add(Float.valueOf((lastGain + currentGain) / 2.0F));
              gainBeforeLast = lastGain;
            }
            else
            {
              this.dataList.add(Float.valueOf((gainBeforeLast + lastGain + currentGain) / 3.0F));
              gainBeforeLast = lastGain;
            }
          }
          lastGain = currentGain;
        }
      }
      // A trailing partial frame gets its own gain. With no earlier frame it is added alone;
      // otherwise the centered entry for the last full frame is added, then a two-frame average
      // for the partial frame, so each frame has one entry.
      if (position > this.mStartPointer)
      {
        // 处理最后不足一帧的数据
        short[] remainingSamples = new short[(position - this.mStartPointer) / 2];
        ((Buffer) decodedSamples).position(this.mStartPointer);
        decodedSamples.order(ByteOrder.LITTLE_ENDIAN).asShortBuffer().get(remainingSamples);
        ((Buffer) decodedSamples).position(position);
        this.mStartPointer = position;
        int maxAmplitude = -1;
        for (int sampleIndex = 0; sampleIndex < remainingSamples.length / channelCount; sampleIndex++)
        {
          int sum = 0;
          for (int channel = 0; channel < channelCount; channel++)
          {
            sum += Math.abs(remainingSamples[sampleIndex * channelCount + channel]);
          }
          int average = sum / channelCount;
          if (maxAmplitude < average) {
            maxAmplitude = average;
          }
        }
        float lastFrameGain = (float) Math.sqrt(maxAmplitude);
        synchronized (this)
        {
          if (lastGain < 0.0F)
          {
            this.dataList.add(Float.valueOf(lastFrameGain));
          }
          else if (gainBeforeLast < 0.0F)
          {
            this.dataList.add(Float.valueOf((lastGain + lastFrameGain) / 2.0F));
            this.dataList.add(Float.valueOf((lastFrameGain + lastGain) / 2.0F));
          }
          else
          {
            this.dataList.add(Float.valueOf((gainBeforeLast + lastGain + lastFrameGain) / 3.0F));
            this.dataList.add(Float.valueOf((lastFrameGain + lastGain) / 2.0F));
          }
        }
      }
      else
      {
        // With no partial frame, lastGain already equals currentGain, so this adds the last full
        // frame's gain; if no frame was produced at all, both are -1 and -1 is added.
        synchronized (this)
        {
          this.dataList.add(Float.valueOf((lastGain + currentGain) / 2.0F));
        }
      }
      break;
    }
    ((Buffer) decodedSamples).clear();
    extractor.release();
    codec.stop();
    codec.release();
    } catch (Throwable t) {
      if (codec != null) {
        codec.release();
      }
      extractor.release();
      throw t;
    }
  }

  /**
   * Returns where the gain at paramInt ms after the decode start lies between the window average
   * and the window peak: 0 at the average and 1 at the peak. It returns -1 when that frame is not
   * decoded yet, lies below the average, has a gain of zero or less, or when all positive values
   * in the window are equal.
   */
  public float getFactor( int paramInt)
  {
    float  max_Factor = -1.0F;
    float  sumData = 0.0F;
    int index;
    int startIndex;
    int endIndex;
    int gap;
    int n;
    float rangeValue = 0;

    synchronized (this)
    {
      index = millisecsToIndexs(paramInt);

      if ((this.dataList != null) && (this.dataList.size() > index)) {
        gap = millisecsToIndexs(RANGE_MILLSEC);

        // 取当前位置前后一段范围内的数据
        if (this.dataList.size() < gap)
        {
          endIndex = this.dataList.size();
          startIndex = 0;
        } else {
          // With gap 86: index 10 gives a start of -33, so the window becomes [0,86); with a size
          // of 200 and index 180, the end of 223 is past the list, so the window becomes
          // [114,200).
          startIndex = index - gap / 2;
          if (startIndex < 0)
          {
            endIndex = gap;
            startIndex = 0;
          } else {
            endIndex = index + gap / 2;
            if (endIndex > this.dataList.size())
            {
              startIndex = this.dataList.size() - gap;
              endIndex = this.dataList.size();
            }
          }
        }

        float minValue = 65535.0F;
        n = 0;
        float value = 0.0F;
        for(int i = startIndex; i < endIndex; i++)
        {
          rangeValue = this.dataList.get(i).floatValue();
          // minValue only tracks positive entries, and n counts the zero or negative entries so
          // that they are left out of the average's divisor.
          if ((rangeValue < minValue) && (rangeValue > 0.0F)) {
            minValue = rangeValue;
          }
          if (rangeValue > value) {
            value = rangeValue;
          }
          sumData += rangeValue;
          n += rangeValue > 0.0F ? 0 : 1;
        }
        // If there is no positive entry, minValue stays 65535 and is at least value, so -1 is
        // returned. Example: average 20, peak 40 and current 30 give (30-20)/(40-20) = 0.5.
        if (!(minValue >= value) && !(this.dataList.get(index).floatValue() <= 0.0F)) {
          float avgValue = sumData / (endIndex - startIndex - n);
          max_Factor = (this.dataList.get(index).floatValue() - avgValue) /(value - avgValue);
          if (max_Factor < 0.0F) {
            max_Factor = -1.0F;
          }
        } else {
          max_Factor = -1.0F;
        }
      }
    }

    return max_Factor;
  }
  /**
   * Receives the fraction of the file's bytes fed to the decoder; the return value decides whether
   * decoding continues.
   */
  public interface ProgressListener{
    public boolean reportProgress(double percentComplete);
  }
}
