/*
 * Keeps local copies of server-held objects, each keyed by an integer type, in step with the
 * server by sequence number. Subscribing looks up the type's push and request commands in
 * SeqInfoCmdRegister, registers a channel push listener and fetches the data at once. A repeating
 * heartbeat on the main looper then reports every subscribed type, and any type whose remote seq
 * is ahead of the local one is fetched again. Request replies, pushes and pushData all end in
 * handleSeqInfo, which passes data on only when the incoming seq is higher than the stored one.
 */
package com.tencent.now.od.logic.seqinfo;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.SparseArray;

import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.tencent.jungle.videohub.proto.nano.CommHeartbeatReq;
import com.tencent.jungle.videohub.proto.nano.CommHeartbeatRsp;
import com.tencent.jungle.videohub.proto.nano.GetSeqInfoReq;
import com.tencent.jungle.videohub.proto.nano.GetSeqInfoRsp;
import com.tencent.jungle.videohub.proto.nano.SeqInfo;
import com.tencent.jungle.videohub.proto.nano.SeqInfoPushReq;
import com.tencent.now.od.cs.ODCSChannel;
import com.tencent.now.od.cs.SyncProcessUIPushListener;

import java.io.UnsupportedEncodingException;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SeqDataSynchronizer implements ISeqDataSynchronizer
{

	private static final Logger logger = LoggerFactory.getLogger(SeqDataSynchronizer.class);
	private long instanceId;
	private final int roomId;
	private final int heartbeatCmd;
	/**
	 * Heartbeat period in milliseconds; handleHeartbeatRsp overwrites it from the server's
	 * heartbeatTime in seconds, e.g. 15 becomes 15000.
	 */
	private long heartbeatInterval = 10000;
	private Handler handler;
	/**
	 * Reverse index from push command to the subscribed types using it, so several types share one
	 * channel listener kept in pushListeners.
	 */
	private SparseArray<Set<Integer>> typesByPushCmd = new SparseArray<>(8);
	private SparseArray<SeqPushListener> pushListeners = new SparseArray<>(8);
	/**
	 * Reverse index from request command to subscribed types; responseSink consults it to drop
	 * replies for commands no subscriber uses.
	 */
	private SparseArray<Set<Integer>> typesByRspCmd = new SparseArray<>(8);
	/**
	 * One entry per subscribed type, holding its current seq and listener.
	 */
	private SparseArray<SeqEntry> seqObjects = new SparseArray<>(8);
	private List<OnHeartbeatListener> heartbeatListeners = new LinkedList<>();

	public SeqDataSynchronizer(long instanceId, int roomId, int heartbeatCmd)
	{
		this.instanceId = instanceId;
		this.roomId = roomId;
		this.heartbeatCmd = heartbeatCmd;
		// Main-looper handler, so heartbeats, heartbeat listeners and simulated replies all run on
		// the main thread; the first heartbeat fires one interval after construction.
		handler = new Handler(Looper.getMainLooper());
		handler.postDelayed(heartbeatTask, heartbeatInterval);

	}


	@Override
	public void subscribe(int type, long id, byte[] data, OnDataUpdateListener listener)
	{
		SeqInfoCmdRegister.CmdSpec cmdSpec = SeqInfoCmdRegister.getCmdSpec(type);
		// Unregistered types are rejected before any state changes.
		if (cmdSpec == null)
		{
			throw new IllegalStateException("请在SeqInfoCmdRegister里注册 type = " + type + "类型对象的接收Push," +
					"和请求req命令字");
		}
		// Each synchronizer serves a single instance id; any other id is rejected.
		if (id != instanceId)
		{
			throw new IllegalArgumentException("参数instanceId = " + id + "与构造SeqDataSynchronizer时的instanceId = " + instanceId + "不一致");
		}
		SeqEntry seqEntry = new SeqEntry(type, data, cmdSpec, listener);
		// Subscribing again to the same type replaces the entry and resets its seq to 0, so the
		// next reply is delivered even if it carries an old seq.
		seqObjects.put(type, seqEntry);
		Set<Integer> typePushes = typesByPushCmd.get(cmdSpec.pushCmd);
		// Only the first type on a push command creates and registers a listener; types 1 and 2
		// share a push command, so the second subscription just joins the set.
		if (typePushes == null) {
			typePushes = new HashSet<>(1);
			typesByPushCmd.put(cmdSpec.pushCmd, typePushes);
			SeqPushListener pushListener = new SeqPushListener(cmdSpec.pushCmd);
			pushListeners.put(cmdSpec.pushCmd, pushListener);
			ODCSChannel.addPushListener(cmdSpec.pushCmd, pushListener);
		}
		typePushes.add(type);
		Set<Integer> typeRsp = typesByRspCmd.get(cmdSpec.reqCmd);
		if (typeRsp == null)
		{
			typeRsp = new HashSet<>(1);
			typesByRspCmd.put(cmdSpec.reqCmd, typeRsp);
		}
		typeRsp.add(type);
		// The new entry's seq is 0, so any reply with a positive seq reaches the listener.
		requestSeqInfo(type, data, seqEntry.cmd.reqCmd);
	}

	@Override
	public void unsubscribe(int type, long id)
	{
		if (id != instanceId)
		{
			throw new IllegalArgumentException("参数instanceId = " + id + "与构造SeqDataSynchronizer时的instanceId = " + instanceId + "不一致");
		}
		SeqEntry seqEntry = seqObjects.get(type);
		if (seqEntry != null)
		{
			seqEntry.listener = null;
			seqObjects.delete(type);
			// The channel listener is removed only when no remaining type uses that push command.
			Set<Integer> typePushes = typesByPushCmd.get(seqEntry.cmd.pushCmd);
			if (typePushes != null)
			{
				typePushes.remove(type);
				if (typePushes.size() == 0)
				{
					typesByPushCmd.delete(seqEntry.cmd.pushCmd);
					SeqPushListener listener = pushListeners.get(seqEntry.cmd.pushCmd);
					pushListeners.delete(seqEntry.cmd.pushCmd);
					ODCSChannel.removePushListener(seqEntry.cmd.pushCmd, listener);

				}
			}
			Set<Integer> typeRsp = typesByRspCmd.get(seqEntry.cmd.reqCmd);
			if (typeRsp != null)
			{
				typeRsp.remove(type);
				if (typeRsp.size() == 0)
				{
					typesByRspCmd.delete(seqEntry.cmd.reqCmd);
				}
			}
		}
	}

	@Override
	public long getSeq(int type)
	{
		SeqEntry seqEntry = seqObjects.get(type);
		// An unknown type reports 0, the same as a freshly subscribed one.
		return seqEntry == null ? 0 : seqEntry.seq;
	}

	@Override
	public void pushData(int type, long id, long seq, byte[] data)
	{
		SeqInfo seqInfo = new SeqInfo();
		seqInfo.type = type;
		seqInfo.id = id;
		seqInfo.seq = seq;
		seqInfo.data = data;
		handleSeqInfo(seqInfo);
	}

	@Override
	public void addHeartbeatListener(OnHeartbeatListener listener)
	{
		// Null and duplicate listeners are ignored; listeners are only removed all together by
		// release.
		if (listener != null && !heartbeatListeners.contains(listener))
		{
			heartbeatListeners.add(listener);
		}
	}

	@Override
	public void release()
	{
		seqObjects.clear();
		typesByPushCmd.clear();
		typesByRspCmd.clear();
		for (int i = 0; i < pushListeners.size(); i++)
		{
			// Unregistered before clearing, because the channel needs each listener instance to
			// remove it.
			ODCSChannel.removePushListener(pushListeners.keyAt(i), pushListeners.valueAt(i));
		}
		pushListeners.clear();
		// Cancels the pending heartbeat, so no further requests are sent after release.
		handler.removeCallbacksAndMessages(null);
		heartbeatListeners.clear();
	}

	private Runnable heartbeatTask = new Runnable()
	{
		@Override
		public void run()
		{
			sendHeartbeat();
			// Listeners are notified right after the request is sent, without waiting for its
			// reply.
			for (OnHeartbeatListener listener : heartbeatListeners)
			{
				if (listener != null)
				{
					listener.onHeartbeat();
				}
			}
			// Removing then reposting keeps a single pending heartbeat, and rereading
			// heartbeatInterval lets an interval received from the server take effect on the next
			// tick.
			handler.removeCallbacks(this);
			handler.postDelayed(this, heartbeatInterval);
		}
	};

	// When set, requests are answered by a local simulation instead of the channel
	private boolean localMode = false;
	/**
	 * Sends the type, instance id and the subscriber's payload; the reply is handled by
	 * responseSink and matched by cmd.
	 */
	private void requestSeqInfo(int type, byte[] data, int cmd)
	{
		GetSeqInfoReq req = new GetSeqInfoReq();
		req.seqInfo = new SeqInfo();
		req.seqInfo.type = type;
		req.seqInfo.id = instanceId;
		if (data != null)
		{
			req.seqInfo.data = data;
		}
		if (localMode)
		{
			simulateRequest(cmd, req, responseSink);
		}
		else
		{
			ODCSChannel.sendMessage(MessageNano.toByteArray(req), cmd, responseSink);
		}

	}

	private Random random = new Random(SystemClock.uptimeMillis());
	private AtomicInteger seqCounter = new AtomicInteger(9);
	/**
	 * Replies after a 3 second sleep on a worker thread, then posts the built reply to the handler
	 * and delivers it through sink.onError with error code 0, which responseSink treats as
	 * success.
	 */
	private void simulateRequest(final int cmd, final MessageNano req, final ODCSChannel.Sink sink)
	{
		new Thread(){
			@SuppressWarnings("StringBufferReplaceableByString")
			@Override
			public void run()
			{
				try
				{
					Thread.sleep(3000);
				}
				catch (InterruptedException e)
				{
					if (logger.isErrorEnabled())
					{
						logger.error("线程休眠失败", e);
					}
				}
				MessageNano rsp = null;
				if (cmd == heartbeatCmd)
				{
					SeqInfo[] seqInfos = new SeqInfo[seqObjects.size()];
					for (int i = 0; i < seqInfos.length; i++)
					{
						SeqEntry seqEntry = seqObjects.valueAt(i);
						seqInfos[i] = new SeqInfo();
						seqInfos[i].type = seqEntry.type;
						seqInfos[i].id = instanceId;
						// getAndAdd returns the value before adding 2, 1 or 0, e.g. counter 9
						// yields seq 9 and moves to 11, 10 or stays 9, so remote seq can repeat.
						seqInfos[i].seq = seqCounter.getAndAdd(2 - random.nextInt(3));
					}
					CommHeartbeatRsp heartbeatRsp = new CommHeartbeatRsp();
					heartbeatRsp.seqInfos = seqInfos;
					rsp = heartbeatRsp;
				}
				else if (req instanceof GetSeqInfoReq)
				{
					GetSeqInfoRsp sinfoRsp = new GetSeqInfoRsp();
					rsp = sinfoRsp;
					sinfoRsp.seqInfo = ((GetSeqInfoReq)req).seqInfo;
					// Echoes the request's type and id, takes the next counter value as seq and
					// fills data with readable text.
					sinfoRsp.seqInfo.seq = seqCounter.getAndAdd(1);
					StringBuilder stringBuilder = new StringBuilder();
					stringBuilder.append("I`m type ").append(sinfoRsp.seqInfo.type).append(", seq = ").append(sinfoRsp.seqInfo.seq);
					try
					{
						sinfoRsp.seqInfo.data = stringBuilder.toString().getBytes("UTF-8");
					}
					catch (UnsupportedEncodingException e)
					{
						e.printStackTrace();
					}
				}
				if (rsp != null)
				{
					final MessageNano resp = rsp;
					handler.post(new Runnable()
					{
						@Override
						public void run()
						{
							sink.onError(MessageNano.toByteArray(resp), null, cmd, 0, null);
						}
					});
				}
			}
		}.start();

	}

	private void sendHeartbeat()
	{
		// Only type and id are sent, leaving seq at its default; the reply carries the server's
		// seqs for comparison.
		SparseArray<SeqEntry> seqObjects = this.seqObjects;
		SeqInfo[] seqInfos = new SeqInfo[seqObjects.size()];
		for (int i = 0; i < seqInfos.length; i++)
		{
			SeqInfo seqInfo = new SeqInfo();
			seqInfo.id = instanceId;
			seqInfo.type = seqObjects.valueAt(i).type;
			seqInfos[i] = seqInfo;
		}
		CommHeartbeatReq heartbeatReq = new CommHeartbeatReq();
		heartbeatReq.roomId = roomId;
		heartbeatReq.seqInfos = seqInfos;
		if (logger.isDebugEnabled())
		{
			logger.debug("发送心跳请求：objId = {}", System.identityHashCode(this));
		}
		if (localMode)
		{
			simulateRequest(heartbeatCmd, heartbeatReq, responseSink);
		}
		else
		{
			ODCSChannel.sendMessage(MessageNano.toByteArray(heartbeatReq), heartbeatCmd, responseSink);
		}
	}

	/**
	 * Shared by heartbeat and fetch replies and dispatched by cmd; nonzero error codes and parse
	 * failures are dropped, and both callbacks return false.
	 */
	private ODCSChannel.Sink responseSink = new ODCSChannel.Sink()
	{
		@Override
		public boolean onError(byte[] rsp, byte[] extRsp, int cmd, int errorCode, String errorMsg)
		{
			if (logger.isDebugEnabled())
			{
				logger.debug("receive resp : cmd = {}, errCode = {}, errMsg = {}", cmd, errorCode, errorMsg);
			}
			if (errorCode == 0)
			{
				if (cmd == heartbeatCmd)
				{
					try
					{
						CommHeartbeatRsp heartbeatRsp = CommHeartbeatRsp.parseFrom(rsp);
						handleHeartbeatRsp(heartbeatRsp);
					}
					catch (InvalidProtocolBufferNanoException e)
					{
						e.printStackTrace();
					}
				}
				else if (typesByRspCmd.indexOfKey(cmd) >= 0)
				{
					try
					{
						GetSeqInfoRsp sinfoRsp = GetSeqInfoRsp.parseFrom(rsp);
						handleSeqInfo(sinfoRsp.seqInfo);
					}
					catch (InvalidProtocolBufferNanoException e)
					{
						e.printStackTrace();
					}
				}
			}
			return false;
		}

		@Override
		public boolean onFailure(byte[] rsp, int cmd)
		{
			if (logger.isErrorEnabled())
			{
				logger.error("receive resp : cmd = {} timeout!", cmd);
			}
			return false;
		}
	};

	/**
	 * One instance per push command; every push is parsed as SeqInfoPushReq and filtered by id and
	 * type in handleSeqInfo.
	 */
	class SeqPushListener extends SyncProcessUIPushListener
	{
		final int pushCmd;
		protected SeqPushListener(int pushCmd)
		{
			this.pushCmd = pushCmd;
		}

		@Override
		public void onPush(byte[] push)
		{
			if (logger.isDebugEnabled())
			{
				logger.debug("receive seq object push, push cmd  = {}", pushCmd);
			}
			try
			{
				SeqInfoPushReq seqInfoPushReq = SeqInfoPushReq.parseFrom(push);
				handleSeqInfo(seqInfoPushReq.seqInfo);
			}
			catch (InvalidProtocolBufferNanoException e)
			{
				e.printStackTrace();
			}
		}
	}


	private void handleHeartbeatRsp(CommHeartbeatRsp heartbeatRsp)
	{
		// A zero or negative heartbeatTime keeps the current interval.
		if (heartbeatRsp.heartbeatTime > 0 && heartbeatRsp.heartbeatTime * 1000 != heartbeatInterval)
		{
			heartbeatInterval = heartbeatRsp.heartbeatTime * 1000;
		}
		SeqInfo[] seqInfos = heartbeatRsp.seqInfos;
		for (int i = 0; i < seqInfos.length; i++)
		{
			SeqInfo seqInfo = seqInfos[i];
			if (seqInfo.id == instanceId)
			{
				SeqEntry seqEntry = seqObjects.get(seqInfo.type);
				if (seqEntry != null)
				{
					if (logger.isDebugEnabled())
					{
						logger.debug("心跳：seq object type = {}, localSeq = {}, remoteSeq = {}", seqEntry.type,
								seqEntry.seq, seqInfo.seq);
					}
					// Refetches only when the server is ahead; the reply then updates seq through
					// handleSeqInfo.
					if (seqEntry.seq < seqInfo.seq) // 拉取对应对象数据
					{
						requestSeqInfo(seqEntry.type, seqEntry.data, seqEntry.cmd.reqCmd);
					}
				}
			}
		}
		// A count mismatch is only logged; matched entries were already processed.
		if (seqInfos.length != seqObjects.size())
		{
			if (logger.isErrorEnabled())
			{
				logger.error("请求{}种SeqInfo，返回{}种SeqInfo", seqObjects.size(), seqInfos.length);
			}
		}
	}

	/**
	 * Ignores other instance ids and unsubscribed types, and discards equal or older seqs, e.g.
	 * local 5 drops an incoming 5 but stores and delivers 6.
	 */
	private void handleSeqInfo(SeqInfo seqInfo)
	{
		if (seqInfo.id == instanceId)
		{
			SeqEntry seqEntry = seqObjects.get(seqInfo.type);
			if (seqEntry != null)
			{
				if (logger.isDebugEnabled())
				{
					logger.debug("收到seq对象数据 type = {}, localSeq = {}, RemoteSeq = {}", seqInfo.type, seqEntry.seq,
							seqInfo.seq);
				}
				if (seqInfo.seq > seqEntry.seq) // 数据有更新
				{
					seqEntry.seq = seqInfo.seq;
					if (seqEntry.listener != null)
					{
						seqEntry.listener.onDataUpdate(seqEntry.type, instanceId, seqInfo.data);
					}
				}
			}
		}
	}

	/**
	 * Per-type state; data is the subscriber's payload resent with every fetch, not the data
	 * received.
	 */
	static class SeqEntry
	{
		int type;
		long seq;
		byte[] data;
		SeqInfoCmdRegister.CmdSpec cmd;
		ISeqDataSynchronizer.OnDataUpdateListener listener;

		SeqEntry(int type, byte[] data, SeqInfoCmdRegister.CmdSpec cmd, ISeqDataSynchronizer.OnDataUpdateListener listener)
		{
			this.type = type;
			this.data = data;
			this.cmd = cmd;
			this.listener = listener;
			seq = 0;
		}
	}
}
