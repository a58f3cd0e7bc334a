package garnofen.core.ui.modules.filters;

import garnofen.core.ui.modules.filters.domain.FilterOrder;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Defines the filters individual structure.
 */
public class Filter implements Serializable {

  private final String name;
  private final Integer title;
  /**
   * Not final because setOptions replaces the list. The list given there is stored as is, so later
   * changes to it show in this filter.
   */
  private List<Option> options;
  /**
   * Neither this nor filterOrder takes part in equals or hashCode. Two filters differing only in
   * them compare equal.
   */
  private Boolean isCarSizeExpanded;
  private final FilterOrder filterOrder;

  /**
   * Initialise a filter
   *
   * @param name               The string filter can be found by
   * @param title              The string resource filter represents
   * @param isCarSizeExpanded  Whether the car size filter is expanded
   * @param filterOrder        The order of the filter
   */
  public Filter(String name, Integer title, Boolean isCarSizeExpanded, FilterOrder filterOrder) {
    this.name = name;
    this.title = title;
    this.options = new ArrayList<>();
    this.isCarSizeExpanded = isCarSizeExpanded;
    this.filterOrder = filterOrder;
  }

  /**
   * Gets the number of checked options in the filter.
   *
   * @return The number of checked options.
   */
  public int getCheckedCount() {
    int checkedCount = 0;
    // Returns 0 when there are no options. Throws if options was set to null.
    for (Option option : getOptions()) {
      if (option.isChecked()) {
        checkedCount++;
      }
    }
    return checkedCount;
  }

  public String getName() {
    return name;
  }

  public Integer getTitle() {
    return title;
  }

  public List<Option> getOptions() {
    return options;
  }

  public void setOptions(List<Option> options) {
    this.options = options;
  }

  /**
   * Gets the option for the filter.
   *
   * @param name The name of the option
   * @return The option if found, else null.
   */
  public Option getOptionByName(String name) {
    for (Option option : options) {
      // Calls equals on the option's name, so an option with a null name throws. When names
      // repeat, the first match wins.
      if (option.getName().equals(name)) {
        return option;
      }
    }

    return null;
  }

  /**
   * Adds an option to the filter.
   *
   * @param option The option to add
   */
  public void addOption(Option option) {
    // Duplicates are not rejected.
    options.add(option);
  }

  @Override
  public int hashCode() {
    // Uses the same three fields as equals, so equal filters hash alike. Changing options after
    // storing a filter in a hash set changes its hash.
    return Objects.hash(name, title, options);
  }

  public void setIsCarSizeExpanded(Boolean expanded) {
    isCarSizeExpanded = expanded;
  }

  public Boolean getIsCarSizeExpanded() {
    return isCarSizeExpanded;
  }

  public FilterOrder getFilterOrder() {
    return filterOrder;
  }

  /**
   * Compares the specified object with this instance for equality.
   *
   * @param obj The object to compare with
   * @return false -  If the object is null or the class is not Filter,
   *         true - If all attributes have the same value
   */
  @Override
  public boolean equals(Object obj) {
    if (obj == null) {
      return false;
    }

    // Exact class match, so an instance of a subclass never equals a plain Filter.
    if (getClass() != obj.getClass()) {
      return false;
    }

    final Filter other = (Filter) obj;
    return Objects.equals(this.name, other.name)
        && Objects.equals(this.title, other.title)
        && Objects.equals(this.options, other.options);
  }
}
