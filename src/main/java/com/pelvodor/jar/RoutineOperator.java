package com.pelvodor.jar;

/**
 * Work done on each node of a jar's entry tree by BDJarCacheEntry.routine.
 */
interface RoutineOperator
{
	boolean entryOperation(BDJarCacheEntry entry);

	boolean folderOperation(BDJarCacheEntry entry);

	/** 1 visits a folder before its children, 2 after them. */
	int getOrder();
}
