/*
 * Keeps tasks in per-priority FIFO deques and hands out tasks with the smallest priority value
 * first. The strategy maps each task to an int key. enqueue records the key in a sorted set and
 * adds the task to that key's deque. dequeue takes the smallest key, pops that deque and drops the
 * key once the deque is empty. Emptied deques stay in the sparse array, so a later enqueue with
 * the same key reuses them.
 */
package com.tencent.now.app.common_gift.queue;

import android.util.SparseArray;

import java.util.ArrayDeque;
import java.util.SortedSet;
import java.util.TreeSet;

public class PriorityTaskQueue {
    //优先级集合
    private SortedSet<Integer> priorities = new TreeSet<Integer>();
    //队列集合
    private SparseArray<ArrayDeque<ITask>> queues = new SparseArray<ArrayDeque<ITask>>();
    // 用来计算任务的优先级
    private IPriorityStrategy strategy;


    public PriorityTaskQueue(IPriorityStrategy strategy) {
        this.strategy = strategy;
    }


    /**
     * task按照优先级入队（可以是顺序，也可以是逆序）
     */
    public void enqueue(ITask task, boolean isReversalOrder) {
        int priority = this.strategy.getPriority(task);
        //形成优先级集合
        this.priorities.add(priority);
        //形成队列集合
        ArrayDeque<ITask> q = this.queues.get(priority);
        if (q == null) {
            q = new ArrayDeque<ITask>();
            this.queues.append(priority, q);
        }
        // Reversed order puts the task ahead of those already waiting at its priority, so it is
        // dequeued next among them.
        if (isReversalOrder) {
            q.addFirst(task);
        } else {
            q.addLast(task);
        }
    }

    /**
     * 出队，取出优先级最高的任务
     */
    public ITask dequeue() {
        //从优先级集合中拿第一个优先级（小优先级的值大，高优先级的值自然就小。得到升序的集合，然后每次从第一个取最高优先级的子队列）
        int prioriy = this.priorities.first();
        //通过优先级拿到子队列
        ArrayDeque<ITask> q = this.queues.get(prioriy);
        //拿出第一个
        ITask p = q.pop();
        if (q.isEmpty()) {
            //如果是空的，最后一个，清空这个
            this.priorities.remove(prioriy);
        }
        return p;
    }


    /**
     * 队列总的长度，返回队列总的长度
     */
    public int size2() {
        // Empty deques left behind by dequeue add zero, so the sum equals the number of waiting
        // tasks.
        int size = 0;
        for (int i = 0; i < this.queues.size(); i++) {
            size = size + this.queues.valueAt(i).size();
        }
        return size;
    }

    /**
     * 清空队列
     */
    public void clear() {
        this.queues.clear();
        this.priorities.clear();
    }

}
