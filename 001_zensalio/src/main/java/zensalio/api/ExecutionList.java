/*
 * First-in, first-out queue of executions that travels as one serializable reply payload.
 */
package zensalio.api;

import java.io.Serializable;
import java.util.ArrayDeque;

public class ExecutionList implements Serializable {

	private ArrayDeque<Execution> executionList = null;

	public ExecutionList() {
		executionList = new ArrayDeque<Execution>();
	}
	public void addExecution(Execution execution) {
		executionList.offerLast(execution);
	}
	/**
	 * Returns null rather than throwing when the queue is empty; each call removes the oldest
	 * entry.
	 */
	public Execution getExecution() {
		Execution localExecution = null;
		if (!executionList.isEmpty()) {
			localExecution = executionList.pollFirst();
		}
		return localExecution;
	}
	public ArrayDeque<Execution> getExecutionList() {
		return executionList;
	}

}
