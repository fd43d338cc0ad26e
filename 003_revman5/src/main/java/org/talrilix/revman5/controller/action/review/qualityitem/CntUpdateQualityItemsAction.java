/*
 * Applies a batch of quality item edits to a review as one undoable action, and can reverse it.
 * The nested Item holds an editable snapshot of one quality item's fields, plus a map from data
 * entry groups to the names of studies to include. performAction handles the items list first: an
 * item with a positive id is an existing quality item, and its fields are swapped with the Item's
 * so the Item ends up holding the prior values; any other item gets an unused id and a new
 * QualityItem. It then deactivates and removes the deleted items and detaches them from outcome
 * sorting or diagnostic analyses. undo reverses the three groups using the same swaps, and both
 * methods finish by refreshing the domains of every StudyQualityItems; undo depends on the
 * newItems and editedItems lists that performAction fills.
 */
package org.talrilix.revman5.controller.action.review.qualityitem;

import java.util.HashMap;
import java.util.Vector;

import javax.swing.text.html.HTML;
import javax.swing.undo.CannotUndoException;

import org.talrilix.revman5.controller.Application;
import org.talrilix.revman5.controller.action.ActionException;
import org.talrilix.revman5.controller.action.UndoableAction;
import org.talrilix.revman5.document.DocumentField;
import org.talrilix.revman5.document.review.DiagnosticReview;
import org.talrilix.revman5.document.review.IntMetReview;
import org.talrilix.revman5.document.review.reviewsection.ReviewField;
import org.talrilix.revman5.document.review.reviewsection.analysis.diagnostic.Analysis;
import org.talrilix.revman5.document.review.reviewsection.analysis.intmet.Comparison;
import org.talrilix.revman5.document.review.reviewsection.analysis.intmet.outcome.Outcome;
import org.talrilix.revman5.document.review.reviewsection.qualityitem.QualityItem;
import org.talrilix.revman5.document.review.reviewsection.qualityitem.QualityItemDataEntry;
import org.talrilix.revman5.document.review.reviewsection.qualityitem.QualityItemDataEntryGroup;
import org.talrilix.revman5.document.review.reviewsection.qualityitem.QualityItems;
import org.talrilix.revman5.document.review.reviewsection.qualityitem.StudyQualityItems;
import org.talrilix.revman5.document.review.reviewsection.study.Study;
import org.talrilix.revman5.utility.Html;

public class CntUpdateQualityItemsAction extends UndoableAction {


    /**
     * Editable copy of one quality item, used both as input from the editor and, after
     * performAction, as storage for the document's previous values so undo can put them back.
     */
    public static class Item {

        /**
         * -1 marks an item not yet in the collection; performAction treats only ids above zero as
         * existing quality items.
         */
        private int id;
        private QualityItem.Level level;
        private ReviewField name;
        private ReviewField description;
        /**
         * When true, performAction and undo leave name, description and level untouched and swap
         * only order, groups and activation.
         */
        private boolean coreItem;
        private boolean activated;
        private int order;
        private Vector<QualityItemDataEntryGroup> dataEntryGroups;
        /**
         * Filled with the entries returned by deactivate so that undo can pass them back to
         * activate.
         */
        private Vector<QualityItemDataEntry> dataEntries;
        /**
         * Keyed by a data entry group id in decimal text, or by the null key for domain 5 (HashMap
         * accepts null); values are study labels compared against Study.toString().
         */
        private HashMap<String, Vector<String>> studiesToInclude;
        /**
         * -1 until set; domains 2 and 5 trigger the study-based handling in performAction.
         */
        private int domainNr = -1;
        private String domainName;
        private QualityItem.Type type;
        private QualityItem.Section section;
        private String characteristic;


        /**
         * Starts a brand-new, not activated item with id -1 and a localized default name;
         * dataEntries and studiesToInclude stay null until set.
         */
        public Item(QualityItem.Level level, int order) {
            this.id = -1;
            this.level = level;
            this.order = order;
            name = new ReviewField(null, DocumentField.FieldType.LABEL_TEXT, null, false, false);
            name.setText(Application.getString("NEW_PREFIX") + " " + Application.getString("DIA_QUALITY_ITEM"));
            description = new ReviewField(null, DocumentField.FieldType.SECTION_TEXT, null, false, false);
            description.setText("");
            this.activated = false;
            dataEntryGroups = new Vector<QualityItemDataEntryGroup>();
        }


        /**
         * Snapshots an existing quality item; pseudo-core items count as core here, so their text
         * and level are protected from edits in the same way.
         */
        public Item(QualityItem qualityItem) {
            id = qualityItem.getId();
            level = qualityItem.getLevel();
            name = new ReviewField(null, DocumentField.FieldType.LABEL_TEXT, null, false, false);
            name.setText(qualityItem.getName().getText());
            description = new ReviewField(null, DocumentField.FieldType.SECTION_TEXT, null, false, false);
            description.setText(qualityItem.getDescription().getText());
            coreItem = qualityItem.isCoreItem() || qualityItem.isPseudoCoreItem();
            activated = qualityItem.isActivated();
            order = qualityItem.getOrder();

            dataEntryGroups = new Vector<QualityItemDataEntryGroup>();
            // Groups are taken in the quality item's sorted order, so the Item lists them in that
            // order.
            Vector<QualityItemDataEntryGroup> qualityDataEntryGroups = qualityItem.getDataEntryGroupsSorted();
            for (QualityItemDataEntryGroup dataEntryGroup : qualityDataEntryGroups) {
                QualityItemDataEntryGroup dataEntryGroupCopy = new QualityItemDataEntryGroup(null, dataEntryGroup.getId());
                dataEntryGroupCopy.setName(dataEntryGroup.getName().getText());
                dataEntryGroupCopy.setOutcomes(dataEntryGroup.getOutcomes());
                dataEntryGroupCopy.setTests(dataEntryGroup.getTests());
                dataEntryGroups.add(dataEntryGroup);
            }
            this.domainNr = qualityItem.getDomain();
            this.domainName = qualityItem.getDomainName();
            this.type = qualityItem.getType();
            this.section = qualityItem.getSection();
            this.characteristic = qualityItem.getCharacteristic();
        }


        public int getId() {
            return id;
        }


        public void setId(int id) {
            this.id = id;
        }


        public QualityItem.Level getLevel() {
            return level;
        }


        public void setLevel(QualityItem.Level level) {
            this.level = level;
        }


        public ReviewField getName() {
            return name;
        }


        public void setName(String name) {
            this.name.setText(name);
        }


        public ReviewField getDescription() {
            return description;
        }


        public void setDescription(String description) {
            this.description.setText(description);
        }


        public boolean isCoreItem() {
            return coreItem;
        }


        public void setCoreItem(boolean coreItem) {
            this.coreItem = coreItem;
        }


        public boolean isActivated() {
            return activated;
        }


        public void setActivated(boolean activated) {
            this.activated = activated;
        }


        public int getOrder() {
            return order;
        }


        public void setOrder(int order) {
            this.order = order;
        }


        public int getDomainNr() {
            return this.domainNr;
        }


        public void setDomainNr(int domainNr) {
            this.domainNr = domainNr;
        }


        public String getDomainName() {
            return this.domainName;
        }


        public void setDomainName(String domainName) {
            this.domainName = domainName;
        }


        public QualityItem.Type getType() {
            return this.type;
        }


        public void setType(QualityItem.Type type) {
            this.type = type;
        }


        public QualityItem.Section getSection() {
            return this.section;
        }


        public String getCharacteristic() {
            return characteristic;
        }


        public void setCharacteristic(String characteristic) {
            this.characteristic = characteristic;
        }


        public void setSection(QualityItem.Section section) {
            this.section = section;
        }


        public Vector<QualityItemDataEntryGroup> getDataEntryGroups() {
            return dataEntryGroups;
        }


        public void setDataEntryGroups(Vector<QualityItemDataEntryGroup> dataEntryGroups) {
            this.dataEntryGroups = dataEntryGroups;
        }

		/**
		 * If no list is held yet, the given vector itself is adopted; otherwise each group not
		 * already present (by equals) is appended, so repeated calls add no duplicates.
		 */
		public void addDataEntryGroups(Vector<QualityItemDataEntryGroup> dataEntryGroups) {
			if(this.dataEntryGroups == null) {
				this.dataEntryGroups = dataEntryGroups;
			} else {
				for(QualityItemDataEntryGroup group : dataEntryGroups) {
					if(!this.dataEntryGroups.contains(group)) {
						this.dataEntryGroups.add(group);
					}
				}
			}
		}

        public Vector<QualityItemDataEntry> getDataEntries() {
            return dataEntries;
        }


        public void setDataEntries(Vector<QualityItemDataEntry> dataEntries) {
            this.dataEntries = dataEntries;
        }
        
        /**
         * Only domain 2 items report included studies; for any other domain this returns false
         * even when the map holds entries.
         */
        public boolean hasStudyToInclude() {
        	if(this.domainNr == 2) {
        		return (this.studiesToInclude != null && this.studiesToInclude.size() > 0);
        	} 
			return false;
        }

		/**
		 * Copies every group-to-study pair into copyItem through addStudyToInclude, so pairs
		 * already in the target are not repeated; does nothing when this item has no map.
		 */
		public void copyStudiesToInclude(Item copyItem) {
			if(this.studiesToInclude != null) {
				for(String key : this.studiesToInclude.keySet() ) {
					Vector<String> values = this.studiesToInclude.get(key);
					for(String value : values) {
						copyItem.addStudyToInclude(key, value);
					}
				}
			}
		}

		/**
		 * Creates the map on first use and adds a study name to a group only once; a null groupId
		 * is a valid key, used for domain 5.
		 */
		public void addStudyToInclude(String groupId, String studyName) {
			if(this.studiesToInclude == null) {
				this.studiesToInclude = new HashMap<String, Vector<String>>();
			}			
			Vector<String> studieList = studiesToInclude.get(groupId);
			if(studieList != null) {
				if(!studieList.contains(studyName)) {
					studieList.add(studyName);
				} 
			} else {
				studieList = new Vector<String>();
				studieList.add(studyName);
				studiesToInclude.put(groupId, studieList);
			}
		}
		
		/**
		 * Returns true only if the name was present. An emptied group list is dropped, and an
		 * emptied map goes back to null, so hasStudyToInclude and getStudiesToInclude never see
		 * empty containers.
		 */
		public boolean removeStudyToInclude(String groupId, String studyName) {
			if(this.studiesToInclude != null) {
				Vector<String> studieList = studiesToInclude.get(groupId);
				if(studieList != null) {
					if(studieList.remove(studyName)) {
						if(studieList.isEmpty()) {
							this.studiesToInclude.remove(groupId);
							if(this.studiesToInclude.isEmpty()) {
								this.studiesToInclude = null;
							}
						}
						return true;
					}
				} 
			}
			return false;
		}

		/**
		 * Returns the live list for the group, not a copy, or null when nothing was chosen.
		 */
		public Vector<String> getStudiesToInclude(String groupId) {
			if(this.studiesToInclude != null) {
				return studiesToInclude.get(groupId);
			} 
			return null;	
		}
		
        @Override
        public String toString() {
            if (Application.IS_MAC) {
                return Html.htmlEnclose(name.toString());
            } else {
                return Html.htmlEnclose((coreItem ? Html.tag(HTML.Tag.SPAN, "style=\"color: #0066CC;\"") : "") + name.toString() + (coreItem ? Html.endTag(HTML.Tag.SPAN) : ""));
            }
        }

    }

	/**
	 * qualityItems is the collection being edited; items and deletedItems come from the caller.
	 */
	private QualityItems qualityItems;
    private Vector<Item> items;
    private Vector<Item> deletedItems;
    /**
     * newItems and editedItems are rebuilt by performAction and then read by undo to know which
     * items to remove and which to swap back.
     */
    private Vector<Item> newItems;
    private Vector<Item> editedItems;


    public CntUpdateQualityItemsAction(QualityItems qualityItems, Vector<Item> items, Vector<Item> deletedItems) {
        super(qualityItems.getDocument());
        this.qualityItems = qualityItems;
        this.items = items;
        this.deletedItems = deletedItems;
    }


    @Override
    public Object performAction(boolean redo) throws ActionException {
        newItems = new Vector<Item>();
        editedItems = new Vector<Item>();
        for (Item item : items) {
            // Ids of 0 or below, including the -1 of a new Item, fall to the creation branch.
            if (item.getId() > 0) {
                editedItems.add(item);
                QualityItem qualityItem = qualityItems.getQualityItem(item.getId());
                if (qualityItem != null) {
                    // values are swapped so that the item keeps the previous state for undo
                    boolean newLevel = qualityItem.getLevel() != item.getLevel();
                    if (!item.isCoreItem()) {
                        String tmpName = qualityItem.getName().getText();
                        qualityItem.setName(item.getName().getText());
                        item.setName(tmpName);
                        String tmpDescription = qualityItem.getDescription().getText();
                        qualityItem.setDescription(item.getDescription().getText());
                        item.setDescription(tmpDescription);
                        if (newLevel) {
                            QualityItem.Level tmpLevel = qualityItem.getLevel();
                            qualityItem.setLevel(item.getLevel());
                            item.setLevel(tmpLevel);
                        }
                    }
                    // Order and data entry groups are swapped for every existing item, core or
                    // not.
                    int tmpOrder = qualityItem.getOrder();
                    qualityItem.setOrder(item.getOrder());
                    item.setOrder(tmpOrder);
                    Vector<QualityItemDataEntryGroup> tmpDataEntryGroups = qualityItem.getDataEntryGroups();
                    qualityItem.setDataEntryGroups(item.getDataEntryGroups());
                    item.setDataEntryGroups(tmpDataEntryGroups);
                    // Captured before activation changes so the Item can be given the previous
                    // activation state, which undo reads to decide between activate and
                    // deactivate.
                    boolean tmpActivated = qualityItem.isActivated();

					// domain 2 items with studies selected are updated even when not activated
					boolean forceUpdate = ((
							(item.domainNr == 2 && (item.type == QualityItem.Type.JUDGE || !item.coreItem) && item.hasStudyToInclude()))
							);
					if (item.isActivated() || forceUpdate) {
						// QUADAS-2 domain 5 selections sit under the null key; each included study
						// in the list gets data entries, and every other included study loses
						// them. With no list, entries are left as they are.
						if(getDocument() instanceof DiagnosticReview && ((DiagnosticReview) getDocument()).isQuadas2() && item.getDomainNr() == 5) {
							Vector<String> studiesToInclude = item.getStudiesToInclude(null);
							if (studiesToInclude != null) {							
								DiagnosticReview review = (DiagnosticReview)getDocument();					
								Vector<Study> studies = review.getIncludedStudies().getAll();
								for (Study study : studies) {
									if(studiesToInclude.contains(study.toString())) {
										qualityItem.createDataEntries(study);
									} else {
										qualityItem.removeDataEntries(study);
									}							
								}
							}
							// The previous activation is restored here because continue skips the
							// common restore after this branch.
							item.setActivated(tmpActivated);	
							continue;
						} else if(getDocument() instanceof DiagnosticReview && ((DiagnosticReview) getDocument()).isQuadas2() && item.getDomainNr() == 2) {
							for(QualityItemDataEntryGroup qualityItemDataEntryGroup: qualityItem.getDataEntryGroups()) {
								Vector<String> studiesToInclude = item.getStudiesToInclude(qualityItemDataEntryGroup.getId() + "");
								if (studiesToInclude != null) {							
									DiagnosticReview review = (DiagnosticReview)getDocument();					
									Vector<Study> studies = review.getIncludedStudies().getAll();
									for (Study study : studies) {
										if(studiesToInclude.contains(study.toString())) {
											// An entry is added only when the study has none in
											// this group, so running the update again does not
											// duplicate entries.
											if(!qualityItem.containsDataEntry(study, qualityItemDataEntryGroup)) {
												QualityItemDataEntry qualityItemDataEntry = new QualityItemDataEntry(qualityItem, qualityItem, study, qualityItemDataEntryGroup);
	    										qualityItem.addDataEntry(qualityItemDataEntry);
											}										
										} else {
											qualityItem.removeDataEntries(study, qualityItemDataEntryGroup);
										}							
									}
								} else {
									// A group with no study selection makes the whole quality item
									// deactivate, not only that group.
									qualityItem.deactivate();
								}
							}
							item.setActivated(tmpActivated);	
							continue;
						} else {
							// When the level changed, the existing entries are removed and kept on
							// the Item before activating again, so undo can restore them.
							if (newLevel) {
								Vector<QualityItemDataEntry> dataEntries = qualityItem.deactivate();
								item.setDataEntries(dataEntries);
							}
							qualityItem.activate();
						}
                    } else {
                        // Entries removed by deactivation are stored on the Item for undo.
                        Vector<QualityItemDataEntry> dataEntries = qualityItem.deactivate();
                        item.setDataEntries(dataEntries);
                    }
                    item.setActivated(tmpActivated);
                }
            } else {
                // When getUnusedId returns null the item is skipped entirely and is not recorded
                // in newItems, so undo does not touch it.
                Integer id = qualityItems.getUnusedId();
                if (id != null) {
                    // The assigned id is written back so undo can find and remove this quality
                    // item.
                    item.setId(id);
                    newItems.add(item);
                    QualityItem qualityItem = new QualityItem(qualityItems, id, item.getLevel(), item.getOrder());
                    qualityItem.setName(item.getName().getText());
                    qualityItem.setDescription(item.getDescription().getText());
                    qualityItem.setDataEntryGroups(item.getDataEntryGroups());
                    qualityItem.setDomain(item.getDomainNr());
                    qualityItem.setDomainName(item.getDomainName());
                    qualityItem.setType(item.getType());
                    qualityItem.setSection(item.getSection());
                    qualityItem.setCharacteristic(item.getCharacteristic());
                    qualityItems.addQualityItem(qualityItem);
                    // New items follow the same domain 5 and domain 2 rules, but with no forced
                    // update for inactive items, and a group with no selection is left alone
                    // rather than deactivating the item.
                    if (item.isActivated()) {
						if(getDocument() instanceof DiagnosticReview && ((DiagnosticReview) getDocument()).isQuadas2() && qualityItem.getDomain() == 5) {
							Vector<String> studiesToInclude = item.getStudiesToInclude(null);
							if (studiesToInclude != null) {
								DiagnosticReview review = (DiagnosticReview)getDocument();					
								Vector<Study> studies = review.getIncludedStudies().getAll();
								for (Study study : studies) {
									if(studiesToInclude.contains(study.toString())) {
										qualityItem.createDataEntries(study);
									} else {
										qualityItem.removeDataEntries(study);
									}							
								}
							}
						} else if(getDocument() instanceof DiagnosticReview && ((DiagnosticReview) getDocument()).isQuadas2() && qualityItem.getDomain() == 2) {
							for(QualityItemDataEntryGroup qualityItemDataEntryGroup: qualityItem.getDataEntryGroups()) {
								Vector<String> studiesToInclude = item.getStudiesToInclude(qualityItemDataEntryGroup.getId() + "");
								if (studiesToInclude != null) {
									DiagnosticReview review = (DiagnosticReview)getDocument();					
									Vector<Study> studies = review.getIncludedStudies().getAll();
									for (Study study : studies) {
										if(studiesToInclude.contains(study.toString())) {
											if(!qualityItem.containsDataEntry(study, qualityItemDataEntryGroup)) {
												QualityItemDataEntry qualityItemDataEntry = new QualityItemDataEntry(qualityItem, qualityItem, study, qualityItemDataEntryGroup);
	    										qualityItem.addDataEntry(qualityItemDataEntry);
											}										
										} else {
											qualityItem.removeDataEntries(study, qualityItemDataEntryGroup);
										}							
									}
								}
							}
						} else {
							qualityItem.activate();
						}
                    }
                }
            }
        }
        // Deletion keeps the removed entries on the Item before removing the quality item, so undo
        // can activate the recreated item with them.
        for (Item item : deletedItems) {
            QualityItem qualityItem = qualityItems.getQualityItem(item.getId());
            if (qualityItem != null) {
                Vector<QualityItemDataEntry> dataEntries = qualityItem.deactivate();
                item.setDataEntries(dataEntries);
                qualityItems.removeQualityItem(qualityItem);
                if (getDocument() instanceof IntMetReview) {
                    Vector<Comparison> comparisons = ((IntMetReview) getDocument()).getAnalysesAndData().getComparisons();
                    for (Comparison comparison : comparisons) {
                        Vector<Outcome> outcomes = comparison.getOutcomes();
                        for (Outcome outcome : outcomes) {
                            // Outcomes sorted by the deleted quality item fall back to sorting by
                            // study, and their reference to it is cleared.
                            if (outcome.getSortByQualityItem() == qualityItem) {
                                outcome.setSortBy(Outcome.SortBy.STUDY);
                                outcome.setSortByQualityItem(null);
                            }
                        }
                    }
                } else if (getDocument() instanceof DiagnosticReview) {
                    Vector<Analysis> analyses = ((DiagnosticReview) getDocument()).getAnalysesAndData().getAnalyses().getAllSorted();
                    for (Analysis analysis : analyses) {
                        // Each diagnostic analysis is told about the removal, in sorted order.
                        analysis.qualityItemDeleted(qualityItem);
                    }
                }
            }
        }
        // Runs after every change so each study's domains reflect the final set of quality items.
        final Vector<StudyQualityItems> allStudyQualityItems = qualityItems.getAllStudyQualityItems();
        for (StudyQualityItems studyQualityItems : allStudyQualityItems) {
            studyQualityItems.updateDomains();
        }
        return null;
    }


    @Override
    public void undo() throws CannotUndoException {
        for (Item item : deletedItems) {
            // A restored item receives a fresh unused id, which may differ from its old one; the
            // Item takes that id so a later delete pass can find it.
            Integer id = qualityItems.getUnusedId();
            if (id != null) {
                QualityItem qualityItem = new QualityItem(qualityItems, id, item.getLevel(), item.getOrder());
                qualityItem.setName(item.getName().getText());
                qualityItem.setDescription(item.getDescription().getText());
                qualityItem.setDataEntryGroups(item.getDataEntryGroups());
                qualityItem.setDomain(item.getDomainNr());
                qualityItem.setDomainName(item.getDomainName());
                qualityItem.setType(item.getType());
                qualityItem.setSection(item.getSection());
                qualityItem.setCharacteristic(item.getCharacteristic());
                qualityItems.addQualityItem(qualityItem);
                item.setId(id);
                if (item.isActivated()) {
                    // Entries saved during deletion are handed back to activate.
                    qualityItem.activate(item.getDataEntries());
                }
            }
        }
        // The same swap as in performAction works here because swapping twice restores both sides.
        // Example: document name "A" and Item name "B" become "B" and "A" after performAction,
        // then "A" and "B" after undo.
        for (Item item : editedItems) {
            QualityItem qualityItem = qualityItems.getQualityItem(item.getId());
            if (qualityItem != null) {
                boolean newLevel = qualityItem.getLevel() != item.getLevel();
                if (!item.isCoreItem()) {
                    String tmpName = qualityItem.getName().getText();
                    qualityItem.setName(item.getName().getText());
                    item.setName(tmpName);
                    String tmpDescription = qualityItem.getDescription().getText();
                    qualityItem.setDescription(item.getDescription().getText());
                    item.setDescription(tmpDescription);
                    if (newLevel) {
                        QualityItem.Level tmpLevel = qualityItem.getLevel();
                        qualityItem.setLevel(item.getLevel());
                        item.setLevel(tmpLevel);
                    }
                }
                int tmpOrder = qualityItem.getOrder();
                qualityItem.setOrder(item.getOrder());
                item.setOrder(tmpOrder);
                Vector<QualityItemDataEntryGroup> tmpDataEntryGroups = qualityItem.getDataEntryGroups();
                qualityItem.setDataEntryGroups(item.getDataEntryGroups());
                item.setDataEntryGroups(tmpDataEntryGroups);
                boolean tmpActivated = qualityItem.isActivated();
                // At this point item.isActivated() holds the state from before performAction.
                if (item.isActivated()) {
                    if (newLevel) {
                        // A level change drops the current entries before the saved ones are
                        // reactivated.
                        qualityItem.deactivate();
                    }
                    qualityItem.activate(item.getDataEntries());
                } else {
                    qualityItem.deactivate();
                }
                // The Item again holds the edited activation state, ready for the swaps to run
                // once more.
                item.setActivated(tmpActivated);
            }
        }
        for (Item item : newItems) {
            QualityItem qualityItem = qualityItems.getQualityItem(item.getId());
            if (qualityItem != null) {
                qualityItem.deactivate();
                qualityItems.removeQualityItem(qualityItem);
                // Removal of a created item detaches it from outcome sorting and analyses in the
                // same way as a deletion in performAction.
                if (getDocument() instanceof IntMetReview) {
                    Vector<Comparison> comparisons = ((IntMetReview) getDocument()).getAnalysesAndData().getComparisons();
                    for (Comparison comparison : comparisons) {
                        Vector<Outcome> outcomes = comparison.getOutcomes();
                        for (Outcome outcome : outcomes) {
                            if (outcome.getSortByQualityItem() == qualityItem) {
                                outcome.setSortBy(Outcome.SortBy.STUDY);
                                outcome.setSortByQualityItem(null);
                            }
                        }
                    }
                } else if (getDocument() instanceof DiagnosticReview) {
                    Vector<Analysis> analyses = ((DiagnosticReview) getDocument()).getAnalysesAndData().getAnalyses().getAllSorted();
                    for (Analysis analysis : analyses) {
                        analysis.qualityItemDeleted(qualityItem);
                    }
                }
                // Resetting to -1 makes a later performAction treat the item as new and give it a
                // fresh id.
                item.setId(-1);
            }
        }
        // Domains are refreshed after every reversal, as in performAction.
        final Vector<StudyQualityItems> allStudyQualityItems = qualityItems.getAllStudyQualityItems();
        for (StudyQualityItems studyQualityItems : allStudyQualityItems) {
            studyQualityItems.updateDomains();
        }
    }


    @Override
    public String getPresentationName() {
        // Label built from the localized edit text and the name of the section being edited.
        return Application.getString("ACT_EDIT") + " " + qualityItems.getSectionName();
    }

}
