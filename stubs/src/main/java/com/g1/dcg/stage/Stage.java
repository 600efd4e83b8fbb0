/*
 * Stand-in for the host server's Stage (com.g1.dcg): a plain implementation, not the real host.
 */
package com.g1.dcg.stage;

/**
 * A step of a data flow that the host runs on a context.
 */
public interface Stage {

    void execute(StageContext context) throws StageException;
}
